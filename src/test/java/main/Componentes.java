package main;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.AbstractButton;

/**
 * Finds components in the windows that are open, the way a person finds them on screen.
 */
class Componentes {

    static <T extends Component> T buscar(Container raiz, Class<T> clase, Predicate<T> condicion) {
        for (Component c : raiz.getComponents()) {
            if (clase.isInstance(c) && condicion.test(clase.cast(c))) {
                return clase.cast(c);
            }
            if (c instanceof Container) {
                T encontrado = buscar((Container) c, clase, condicion);
                if (encontrado != null) {
                    return encontrado;
                }
            }
        }
        return null;
    }

    static AbstractButton boton(Container raiz, String texto) {
        return buscar(raiz, AbstractButton.class, b -> texto.equals(b.getText()));
    }

    /** Waits up to five seconds for a visible window of the class that meets the condition. */
    static <T extends Window> T ventana(Class<T> clase, Predicate<T> condicion) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (clase.isInstance(w) && w.isVisible() && condicion.test(clase.cast(w))) {
                    return clase.cast(w);
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    static void enEventos(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }
}
