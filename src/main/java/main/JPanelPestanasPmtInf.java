package main;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

/**
 * One tab of a payment block (PmtInf): the block's table above the table of its transfers, each
 * under its header and centred. The tables are read-only through their models, which ISOTransf
 * builds read-only.
 */
public class JPanelPestanasPmtInf extends JPanel {

    private static final long serialVersionUID = 1L;
    private DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();

    public JPanelPestanasPmtInf(DefaultTableModel pago, DefaultTableModel operaciones) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        anadirTabla(pago);
        anadirTabla(operaciones);
    }

    private void anadirTabla(DefaultTableModel model) {
        JTable table = new JTable(model);
        table.setFont(new Font("Neo Sans Medium", Font.PLAIN, 12));
        table.setDefaultRenderer(Object.class, centerRenderer);
        JTableHeader tableHeader = table.getTableHeader();
        tableHeader.setFont(new Font("Neo Sans Medium", Font.PLAIN, 12));
        tableHeader.setBackground(Color.LIGHT_GRAY);
        add(tableHeader);
        add(table);
    }
}
