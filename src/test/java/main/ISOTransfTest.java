/*
 * Runs ISOTransf and the ProcesoHijo helper in child JVMs to check exit statuses and console
 * output. It also calls leerFichero and deployPDF directly, to check that balanced totals record
 * no error and which PDFs get written.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

public class ISOTransfTest {

    /**
     * Sample read by the exit-status tests, relative to the working directory.
     */
    private static final String MUESTRA = "src/test/resources/transferencias.xml";
    /**
     * Merged output of the last child run, used by the assertions after ejecutar.
     */
    private String salida;

    /** Runs the class in a child JVM with this class path and returns its exit status. */
    private int ejecutar(String clase, String... args) throws Exception {
        // Uses the same java binary and class path as this JVM, so the child can load both main
        // and test classes.
        List<String> orden = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), clase));
        orden.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(orden).redirectErrorStream(true).start();
        // All output is read before waitFor. Reading ends only when the child closes its output,
        // and draining the output keeps the child from blocking on a full pipe.
        salida = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        return p.exitValue();
    }

    @Test
    public void estadosDeSalida() throws Exception {
        // Firmar ends the program with 0 and Cancelar with 1; ProcesoHijo's own exit of 2 would
        // mean neither did.
        assertEquals(0, ejecutar("main.ProcesoHijo", MUESTRA, "Firmar"));
        assertEquals(1, ejecutar("main.ProcesoHijo", MUESTRA, "Cancelar"));
        assertEquals(1, ejecutar("main.ISOTransf"));
        assertTrue(salida, salida.contains("Uso: java -jar isotransf.jar <fichero>"));
        File sinDocument = File.createTempFile("sin", ".xml");
        Files.write(sinDocument.toPath(), "<Otro/>".getBytes(StandardCharsets.UTF_8));
        assertEquals(1, ejecutar("main.ISOTransf", sinDocument.getPath()));
    }

    @Test
    public void firmarYCancelarSoloAcabanConEnter() throws Exception {
        // Exit 0 can only come from the final Enter on Firmar, and the printed line shows the
        // program was still running after both Shift presses.
        assertEquals(0, ejecutar("main.ProcesoHijo", MUESTRA, "Firmar:SHIFT", "Cancelar:SHIFT", "Firmar:ENTER"));
        assertTrue(salida, salida.contains("hecho Cancelar:SHIFT"));
    }

    @Test
    public void totalesQueCuadranNoMuestranErrores() throws Exception {
        File fichero = File.createTempFile("cuadra", ".xml");
        // Header NbOfTxs 1 and CtrlSum 300 against one transfer of 300.00: both checks agree
        // numerically, so no error is recorded.
        Files.write(fichero.toPath(), ("<Document><CstmrCdtTrfInitn><GrpHdr><MsgId>A</MsgId><NbOfTxs>1</NbOfTxs><CtrlSum>300</CtrlSum></GrpHdr>"
                + "<PmtInf><CdtTrfTxInf><Amt><InstdAmt Ccy=\"EUR\">300.00</InstdAmt></Amt></CdtTrfTxInf></PmtInf>"
                + "</CstmrCdtTrfInitn></Document>").getBytes(StandardCharsets.UTF_8));
        JFrameIsoTransf frame = ISOTransf.leerFichero(fichero);
        assertFalse(frame.getjBtnErrores().isVisible());
        assertEquals(null, frame.getStrErrores());
    }

    @Test
    public void deployPDFEscribeLasLineasEnOrdenConSuOrientacion() throws Exception {
        File dir = Files.createTempDirectory("pdf").toFile();
        // Only the file name of the input path is kept, so the PDF lands in dir and not under
        // datos.
        ISOTransf.deployPDF("datos/transferencias.xml", dir.getPath(), new String[] {"Primera linea", "Segunda linea"}, true, "-completo");
        ISOTransf.deployPDF("transferencias.xml", dir.getPath(), new String[] {"Resumen"}, false, "-resumen");

        PdfReader apaisado = new PdfReader(new File(dir, "transferencias-completo.pdf").getPath());
        String texto = new PdfTextExtractor(apaisado).getTextFromPage(1);
        assertTrue(texto, texto.indexOf("Primera linea") >= 0 && texto.indexOf("Primera linea") < texto.indexOf("Segunda linea"));
        assertTrue(apaisado.getPageSizeWithRotation(1).getWidth() > apaisado.getPageSizeWithRotation(1).getHeight());
        PdfReader vertical = new PdfReader(new File(dir, "transferencias-resumen.pdf").getPath());
        assertTrue(vertical.getPageSizeWithRotation(1).getWidth() < vertical.getPageSizeWithRotation(1).getHeight());

        // A file in place of the folder cannot be written to: no exception reaches the caller.
        File noCarpeta = new File(dir, "transferencias-completo.pdf");
        // noCarpeta is an existing PDF file, so nothing can be created under it.
        ISOTransf.deployPDF("transferencias.xml", noCarpeta.getPath(), new String[] {"x"}, true, "-2de3");
        assertFalse(new File(noCarpeta, "transferencias-2de3.pdf").exists());
        // dir still holds only the two PDFs written above.
        assertEquals(2, dir.list().length);
    }
}
