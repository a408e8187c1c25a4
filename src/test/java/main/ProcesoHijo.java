package main;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JButton;

/**
 * Child JVM of the exit-status tests: opens the file as ISOTransf.main does, then acts on its
 * buttons in turn. "Firmar" clicks Firmar; "Firmar:SHIFT" presses that key on it. Exits with 2
 * when no action ended the program.
 */
public class ProcesoHijo {

    public static void main(String[] args) throws Exception {
        JFrameIsoTransf frame = ISOTransf.leerFichero(new File(args[0]));
        EventQueue.invokeAndWait(() -> frame.setVisible(true));
        for (int i = 1; i < args.length; i++) {
            String[] accion = args[i].split(":");
            JButton boton = "Firmar".equals(accion[0]) ? frame.getjBtnFirmar() : frame.getjBtnCancelar();
            int tecla = accion.length > 1 ? KeyEvent.class.getField("VK_" + accion[1]).getInt(null) : 0;
            EventQueue.invokeAndWait(() -> {
                if (tecla == 0) {
                    boton.doClick();
                } else {
                    KeyEvent e = new KeyEvent(boton, KeyEvent.KEY_PRESSED, 0, 0, tecla, KeyEvent.CHAR_UNDEFINED);
                    for (KeyListener l : boton.getKeyListeners()) {
                        l.keyPressed(e);
                    }
                }
            });
            System.out.println("hecho " + args[i]);
        }
        System.exit(2);
    }
}
