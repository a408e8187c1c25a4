/*
 * Checks parts of the window on their own: RenderCeldasError's red cells, the focus policy
 * skipping disabled buttons, and the errors and about buttons of a frame filled by hand opening
 * their windows.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.Test;

public class VentanasTest {

    @Test
    public void renderCeldasErrorPintaDeRojoSoloLasCeldasNombradas() throws Exception {
        // A single row whose column names match the ones the renderer looks up.
        JTable table = new JTable(new Object[][] {{"MSG-0002", "2", "900.00"}}, new Object[] {"MsgId", "NbOfTxs", "CtrlSum"});
        HashMap<Integer, List<String>> celdas = new HashMap<>();
        celdas.put(0, Arrays.asList("CtrlSum"));
        RenderCeldasError render = new RenderCeldasError(celdas);
        assertEquals(Color.RED, table.prepareRenderer(render, 0, 2).getForeground());
        // MsgId is not named for row 0, so it keeps the default colour.
        assertNotEquals(Color.RED, table.prepareRenderer(render, 0, 0).getForeground());
    }

    @Test
    public void focoSaltaLosDesactivadosEnAmbosSentidos() {
        JButton a = new JButton("a"), b = new JButton("b"), c = new JButton("c"), d = new JButton("d");
        b.setEnabled(false);
        d.setEnabled(false);
        JFrameIsoTransf.MyOwnFocusTraversalPolicy politica = new JFrameIsoTransf.MyOwnFocusTraversalPolicy(new Vector<>(Arrays.asList(a, b, c, d)));
        // With b and d disabled, going forward from a skips b to reach c, and going forward from c
        // skips d and wraps to a; going backward mirrors this.
        assertEquals(c, politica.getComponentAfter(null, a));
        assertEquals(a, politica.getComponentAfter(null, c));
        assertEquals(a, politica.getComponentBefore(null, c));
        assertEquals(c, politica.getComponentBefore(null, a));
    }

    @Test
    public void erroresAbreLaVentanaDeErrores() throws Exception {
        Componentes.enEventos(() -> {
            // Built with one logical file and with the error text set directly, without reading
            // any file.
            JFrameIsoTransf frame = new JFrameIsoTransf(1);
            frame.setStrErrores("CtrlSum no cuadra");
            frame.setStrTituloErrores("Errores en prueba.xml");
            frame.getjBtnErrores().setVisible(true);
            frame.getjBtnErrores().setEnabled(true);
            frame.setVisible(true);
            frame.getjBtnErrores().doClick();
        });
        // The errors window is found by polling, since it opens from the click on the event
        // thread.
        JFrameError error = Componentes.ventana(JFrameError.class, w -> true);
        assertNotNull(error);
        assertEquals("Errores en prueba.xml", error.getTitle());
        assertEquals("CtrlSum no cuadra", error.getjTextArea1().getText());
    }

    @Test
    public void acercaDeAbreElDialogo() throws Exception {
        Componentes.enEventos(() -> {
            JFrameIsoTransf frame = new JFrameIsoTransf(1);
            frame.setVisible(true);
            // The about button is found by its tooltip, not by its text.
            Componentes.buscar(frame.getContentPane(), AbstractButton.class, b -> "Acerca de...".equals(b.getToolTipText())).doClick();
        });
        assertNotNull(Componentes.ventana(AboutBox.class, w -> true));
    }
}
