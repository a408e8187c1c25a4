/*
 * Builds a 600 by 300 window with one read-only scrolling text area, which callers fill through
 * getjTextArea1.
 */
package main;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Window that shows the errors found in the file. Closing it closes only this window.
 */
public class JFrameError extends JFrame {

    private static final long serialVersionUID = 1L;
    /**
     * The caller fills it; its text can be selected but not edited.
     */
    private JTextArea jTextArea1;

    public JFrameError() {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setSize(600, 300);
        JPanel contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPane.setLayout(new BorderLayout(0, 0));
        setContentPane(contentPane);
        jTextArea1 = new JTextArea();
        jTextArea1.setEditable(false);
        jTextArea1.setFont(new Font("Neo Sans Medium", Font.PLAIN, 12));
        // The scroll pane keeps long error lists reachable inside the fixed-size window.
        contentPane.add(new JScrollPane(jTextArea1), BorderLayout.CENTER);
    }

    public JTextArea getjTextArea1() {
        return jTextArea1;
    }
}
