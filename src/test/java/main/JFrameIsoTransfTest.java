/*
 * Opens the sample once on the event thread and checks what the window shows. It covers the first
 * logical file's header and payment tabs, circular paging with Siguiente and Anterior, the second
 * file's red CtrlSum cell and error text, a cell tooltip, and the three PDFs written through the
 * export buttons' folder chooser. Buttons are found and clicked through Componentes on the event
 * thread.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * The window on the sample, filled by ISOTransf as main fills it. One frame for the whole class:
 * the frame's static state holds one frame per JVM. Every test leaves logical file 1 on screen.
 */
public class JFrameIsoTransfTest {

    private static JFrameIsoTransf frame;

    @BeforeClass
    public static void abrirMuestra() throws Exception {
        // Loading and showing both happen on the event thread; the checked exception is wrapped
        // because the Runnable cannot throw it.
        Componentes.enEventos(() -> {
            try {
                frame = ISOTransf.leerFichero(new File("src/test/resources/transferencias.xml"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            frame.setVisible(true);
        });
    }

    private static void pulsar(String texto) throws Exception {
        // invokeAndWait returns only after the click's handlers have run, so the caller sees the
        // new state.
        Componentes.enEventos(() -> Componentes.boton(frame.getContentPane(), texto).doClick());
    }

    private static Object msgId() {
        // Row 0, column 0 of the header table holds the MsgId of the logical file on screen.
        return frame.getjTableGrpHdr().getValueAt(0, 0);
    }

    @Test
    public void aperturaMuestraElFicheroLogico1() throws Exception {
        assertEquals("MSG-0001", msgId());
        JTabbedPane pestanas = frame.getjTabbedPanePmtInf();
        assertEquals(2, pestanas.getTabCount());
        assertEquals("Pago 1/2", pestanas.getTitleAt(0));
        assertEquals("Pago 2/2", pestanas.getTitleAt(1));
        // The transfer table of Pago 1 has two rows, and the first has EndToEndId E2E-0001.
        assertNotNull(Componentes.buscar(pestanas, JTable.class,
                t -> t.getRowCount() == 2 && "E2E-0001".equals(t.getValueAt(0, 0))));
    }

    @Test
    public void siguienteYAnteriorPaginanEnCirculo() throws Exception {
        // The sample has two logical files: Siguiente from 2 wraps to 1, Anterior from 1 wraps to
        // 2, and the test ends on 1.
        pulsar("Siguiente");
        assertEquals("MSG-0002", msgId());
        assertEquals(1, frame.getjTabbedPanePmtInf().getTabCount());
        assertEquals("Fichero lógico 2/2", Componentes.buscar(frame.getContentPane(), JProgressBar.class, b -> true).getString());
        pulsar("Siguiente");
        assertEquals("MSG-0001", msgId());
        pulsar("Anterior");
        assertEquals("MSG-0002", msgId());
        pulsar("Siguiente");
        assertEquals("MSG-0001", msgId());
    }

    @Test
    public void erroresNombraLaCtrlSumQueNoCuadra() throws Exception {
        assertTrue(frame.getjBtnErrores().isVisible() && frame.getjBtnErrores().isEnabled());
        assertTrue(frame.getStrErrores(), frame.getStrErrores().contains("Fichero lógico 2/2: CtrlSum es 900.00 y la suma de los importes es 800.00"));
        pulsar("Siguiente");
        JTable grpHdr = frame.getjTableGrpHdr();
        // With logical file 2 on screen, the CtrlSum cell in column 3 is drawn red and the NbOfTxs
        // cell beside it blue.
        assertEquals(Color.RED, grpHdr.prepareRenderer(grpHdr.getCellRenderer(0, 3), 0, 3).getForeground());
        assertEquals(Color.BLUE, grpHdr.prepareRenderer(grpHdr.getCellRenderer(0, 2), 0, 2).getForeground());
        pulsar("Anterior");
    }

    @Test
    public void tooltipDaElValorDeLaCelda() throws Exception {
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the result back.
        String[] tip = new String[1];
        Componentes.enEventos(() -> {
            JTable grpHdr = frame.getjTableGrpHdr();
            Rectangle celda = grpHdr.getCellRect(0, 3, true);
            // A mouse-moved event at the centre of cell (0, 3) asks the frame for its tooltip,
            // which should be that cell's CtrlSum value.
            tip[0] = frame.getToolTipText(new MouseEvent(grpHdr, MouseEvent.MOUSE_MOVED, 0, 0,
                    (int) celda.getCenterX(), (int) celda.getCenterY(), 0, false));
        });
        assertEquals("1750.50", tip[0]);
    }

    /** Clicks the button, answers its folder chooser with dir and returns the text of the PDF written. */
    private static String exportar(String boton, File dir, String nombre) throws Exception {
        // Queued without waiting, so this thread stays free to find and answer the chooser dialog
        // while the click is still being handled.
        EventQueue.invokeLater(() -> Componentes.boton(frame.getContentPane(), boton).doClick());
        JDialog dialogo = Componentes.ventana(JDialog.class, d -> Componentes.buscar(d, JFileChooser.class, c -> true) != null);
        assertNotNull(dialogo);
        Componentes.enEventos(() -> {
            JFileChooser chooser = Componentes.buscar(dialogo, JFileChooser.class, c -> true);
            chooser.setSelectedFile(dir);
            chooser.approveSelection();
        });
        // Waits until the event thread has run what was queued before it, so the handler can write
        // the PDF before it is read.
        Componentes.enEventos(() -> { });
        PdfReader reader = new PdfReader(new File(dir, nombre).getPath());
        StringBuilder texto = new StringBuilder();
        for (int pagina = 1; pagina <= reader.getNumberOfPages(); pagina++) {
            texto.append(new PdfTextExtractor(reader).getTextFromPage(pagina));
        }
        return texto.toString();
    }

    @Test
    public void botonesPDFEscribenLosTresFicheros() throws Exception {
        File dir = Files.createTempDirectory("pdfs").toFile();
        String resumen = exportar("Generar PDF resumen", dir, "transferencias-resumen.pdf");
        assertTrue(resumen, resumen.contains("FICHERO LÓGICO 1 DE 2") && resumen.contains("MSG-0001") && resumen.contains("MSG-0002"));
        String completo = exportar("Generar PDF", dir, "transferencias-completo.pdf");
        assertTrue(completo, completo.contains("E2E-0001") && completo.contains("E2E-0004"));
        // With logical file 1 of 2 on screen, the name ends in 1de2, and the text has that file's
        // transfers but not file 2's MsgId.
        String logico = exportar("Generar PDF del documento lógico", dir, "transferencias-1de2.pdf");
        assertTrue(logico, logico.contains("E2E-0001") && !logico.contains("MSG-0002"));
    }
}
