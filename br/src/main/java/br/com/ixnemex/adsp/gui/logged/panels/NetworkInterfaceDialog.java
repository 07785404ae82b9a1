/*
 * Lets the user pick which local network adapter address the server listens on, or choose all
 * adapters. The constructor builds the Swing widgets, fills the combo box from
 * NetworkInterfaceManager, then preselects the entry that matches the address in ADSPConfig. That
 * order is required, because preselection reads both the combo box and the interface list that
 * loading creates. Combo index 0 is always the all-interfaces entry and index i+1 mirrors
 * availableInterfaces.get(i), an offset that both preselection and saving rely on. The dialog is
 * modal, so showDialog blocks until OK, Cancel or the window close disposes it, and then reports
 * whether OK was pressed.
 */
package br.com.ixnemex.adsp.gui.logged.panels;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.server.NetworkInterfaceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog para selecionar a interface de rede do servidor
 */
public class NetworkInterfaceDialog extends JDialog {
    
    private JComboBox<String> interfaceComboBox;
    private JButton okButton;
    private JButton cancelButton;
    private JButton refreshButton;
    private JLabel statusLabel;
    
    /**
     * Refilled by every loadInterfaces call, so it stays aligned with the combo box entries that
     * follow the first one.
     */
    private List<NetworkInterfaceManager.NetworkInterfaceInfo> availableInterfaces;
    /**
     * Stays false when the dialog is closed from the window frame, since only the OK handler sets
     * it to true.
     */
    private boolean confirmed = false;
    
    public NetworkInterfaceDialog(Frame parent) {
        // The true argument makes the dialog modal, which is what lets showDialog read isConfirmed
        // right after setVisible returns.
        super(parent, "Selecionar Interface de Rede", true);
        initComponents();
        loadInterfaces();
        selectCurrentInterface();
        pack();
        setLocationRelativeTo(parent);
    }
    
    private void initComponents() {
        setLayout(new BorderLayout(10, 10));
        
        // Panel principal
        JPanel mainPanel = new JPanel(new BorderLayout(10, 10));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        
        // Label descritiva
        JLabel descriptionLabel = new JLabel("<html><b>Selecione a interface de rede para o servidor:</b><br>" +
                "Esta configuração define em qual adaptador de rede o software<br>" +
                "irá escutar conexões dos dispositivos Attack.<br><br>" +
                "<i>Requer reiniciar o aplicativo para aplicar.</i></html>");
        descriptionLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        mainPanel.add(descriptionLabel, BorderLayout.NORTH);
        
        // Panel com combobox e botão refresh
        JPanel selectionPanel = new JPanel(new BorderLayout(5, 5));
        
        interfaceComboBox = new JComboBox<>();
        interfaceComboBox.setPreferredSize(new Dimension(350, 25));
        selectionPanel.add(interfaceComboBox, BorderLayout.CENTER);
        
        refreshButton = new JButton("Atualizar");
        refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadInterfaces();
            }
        });
        selectionPanel.add(refreshButton, BorderLayout.EAST);
        
        mainPanel.add(selectionPanel, BorderLayout.CENTER);
        
        // Status label
        statusLabel = new JLabel(" ");
        statusLabel.setForeground(Color.GRAY);
        mainPanel.add(statusLabel, BorderLayout.SOUTH);
        
        add(mainPanel, BorderLayout.CENTER);
        
        // Botões
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        
        okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Saving happens before the flag is set and the window is disposed, so a caller
                // that checks isConfirmed finds the selection already stored.
                saveSelection();
                confirmed = true;
                dispose();
            }
        });
        
        cancelButton = new JButton("Cancelar");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                confirmed = false;
                dispose();
            }
        });
        
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        
        add(buttonPanel, BorderLayout.SOUTH);
        
        // Configurações da janela
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setResizable(false);
    }
    
    private void loadInterfaces() {
        // Clearing first keeps a refresh from stacking duplicates; the fixed all-interfaces entry
        // is then re-added at index 0, ahead of the detected adapters.
        interfaceComboBox.removeAllItems();
        interfaceComboBox.addItem("Todas as Interfaces (0.0.0.0)");
        
        availableInterfaces = NetworkInterfaceManager.getAvailableInterfaces(false, false);
        
        for (NetworkInterfaceManager.NetworkInterfaceInfo iface : availableInterfaces) {
            interfaceComboBox.addItem(iface.toString());
        }
        
        // Counts only the detected adapters, not the all-interfaces entry.
        statusLabel.setText("Encontradas " + availableInterfaces.size() + " interfaces de rede");
    }
    
    private void selectCurrentInterface() {
        String currentInterface = ADSPConfig.getInstance().getNetworkInterface();
        
        // A null or empty configured address means listening on all interfaces, so index 0 is
        // chosen.
        if (currentInterface == null || currentInterface.isEmpty()) {
            interfaceComboBox.setSelectedIndex(0);
        } else {
            boolean found = false;
            for (int i = 0; i < availableInterfaces.size(); i++) {
                if (availableInterfaces.get(i).getIpAddress().equals(currentInterface)) {
                    // Shifted by one past the all-interfaces entry; for example, a match at list
                    // position 2 selects combo index 3.
                    interfaceComboBox.setSelectedIndex(i + 1);
                    found = true;
                    break;
                }
            }
            if (!found) {
                // Replaces the count text written by loadInterfaces with an orange warning and
                // falls back to all interfaces, so the stale address is reported rather than
                // silently dropped.
                statusLabel.setText("Aviso: Interface configurada (" + currentInterface + ") não encontrada");
                statusLabel.setForeground(Color.ORANGE);
                interfaceComboBox.setSelectedIndex(0);
            }
        }
    }
    
    private void saveSelection() {
        int selectedIndex = interfaceComboBox.getSelectedIndex();
        
        // Index 0 clears the configured address to null, meaning all interfaces. Any other index
        // is mapped back to the list by subtracting one, and the result is handed to
        // ADSP.getInstance().
        if (selectedIndex == 0) {
            ADSPConfig.getInstance().setNetworkInterface(null);
        } else {
            NetworkInterfaceManager.NetworkInterfaceInfo selectedInterface = availableInterfaces.get(selectedIndex - 1);
            ADSP.getInstance().setSelectedInterface(selectedInterface);
        }
    }
    
    public boolean isConfirmed() {
        return confirmed;
    }
    
    /**
     * Método estático para exibir o dialog
     */
    public static boolean showDialog(Frame parent) {
        NetworkInterfaceDialog dialog = new NetworkInterfaceDialog(parent);
        dialog.setVisible(true);
        // setVisible blocks here because the dialog is modal, so the returned flag reflects how
        // the dialog was closed.
        return dialog.isConfirmed();
    }
    
    /**
     * Método estático para exibir o dialog com mensagem de reinício
     */
    public static void showDialogWithRestartMessage(Frame parent) {
        // Read before the dialog opens so it can be compared with the value after OK.
        String previousInterface = ADSPConfig.getInstance().getNetworkInterface();
        boolean confirmed = showDialog(parent);
        
        if (confirmed) {
            String newInterface = ADSPConfig.getInstance().getNetworkInterface();
            boolean changed = (previousInterface == null && newInterface != null && !newInterface.isEmpty()) ||
                             (previousInterface != null && !previousInterface.equals(newInterface));
            
            if (changed) {
                JOptionPane.showMessageDialog(parent,
                    "A configuração de rede foi alterada.\n" +
                    "Reinicie o aplicativo para aplicar a mudança.",
                    "Reinício Necessário",
                    JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }
}
