/*
 * Builds a small non-modal dialog in a BorderLayout with three parts: a scaled image on the left,
 * a two-row grid with the program name above its description in the centre, and an Aceptar button
 * below that disposes of the dialog.
 */
package main;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Non-modal "Acerca de..." dialog: the program's image, name and one line about it.
 */
public class AboutBox extends JDialog {

    private static final long serialVersionUID = 1L;

    public AboutBox() {
        setTitle("Acerca de...");
        // Non-modal, so the program's other windows stay usable while it is open.
        setModal(false);
        JPanel contentPane = new JPanel(new BorderLayout(10, 10));
        contentPane.setBorder(new EmptyBorder(10, 10, 10, 10));
        setContentPane(contentPane);
        Image img = new ImageIcon(getClass().getResource("/png/indra.png")).getImage();
        // The image is read from the class path and shrunk to 39 by 39 pixels with smooth scaling
        // before it goes in a label.
        contentPane.add(new JLabel(new ImageIcon(img.getScaledInstance(39, 39, java.awt.Image.SCALE_SMOOTH))), BorderLayout.WEST);
        JPanel panelTextos = new JPanel(new GridLayout(2, 1));
        JLabel lblNombre = new JLabel("ISOTransf");
        lblNombre.setFont(new Font("Neo Sans Medium", Font.BOLD, 14));
        panelTextos.add(lblNombre);
        JLabel lblDescripcion = new JLabel("Visor de transferencias ISO 20022 (pain.001)");
        lblDescripcion.setFont(new Font("Neo Sans Medium", Font.PLAIN, 12));
        panelTextos.add(lblDescripcion);
        contentPane.add(panelTextos, BorderLayout.CENTER);
        JButton btnAceptar = new JButton("Aceptar");
        btnAceptar.setFont(new Font("Neo Sans Medium", Font.PLAIN, 11));
        btnAceptar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // dispose hides the dialog and also releases its native resources.
                dispose();
            }
        });
        JPanel panelBoton = new JPanel();
        panelBoton.add(btnAceptar);
        contentPane.add(panelBoton, BorderLayout.SOUTH);
    }
}
