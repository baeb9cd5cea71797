package com.c2k.core;

import com.c2k.principal.TareasComunes;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;

/**
 * Dialogo con la barra de avance de una tarea. La tarea corre en un SwingWorker y avanza
 * escribiendo avance y docActual; Cancelar cancela el worker sin interrumpirlo, la tarea lo ve en
 * isCancelled() y termina por si misma, y solo entonces se cierra el dialogo.
 */
public class BarraProgreso extends JDialog {

    private static final long serialVersionUID = 1L;
    public int avance = 0;
    public int docActual = 0;
    private SwingWorker<Void, Void> swingWorker;

    public BarraProgreso() {
        super((java.awt.Frame) null, "C2kTareas", true);
        // Closing the window does nothing. The dialog goes away only when the task ends.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    /**
     * Muestra el dialogo y regresa cuando la tarea ha terminado.
     */
    public void ejecuta(final TareasComunes tarea) {
        final JProgressBar barra = new JProgressBar(0, 100);
        final JLabel etiqueta = new JLabel("Procesando...");
        JButton cancelar = new JButton("Cancelar");
        // Every 200 ms, on the event thread, this copies avance (0 to 100, the bar's range) and
        // docActual into the view.
        final Timer timer = new Timer(200, e -> {
            barra.setValue(avance);
            etiqueta.setText("Procesando documento " + docActual);
        });
        swingWorker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                try {
                    tarea.ejecutaInterfaz();
                } finally {
                    SwingUtilities.invokeLater(() -> {
                        timer.stop();
                        dispose();
                    });
                }
                return null;
            }
        };
        cancelar.addActionListener(e -> {
            // false means the task is not interrupted; it has to check isCancelled() itself.
            swingWorker.cancel(false);
            etiqueta.setText("Cancelando...");
        });
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                // The worker starts only once the dialog is showing. Otherwise dispose could run
                // before setVisible, and the modal dialog would then block with nothing left to
                // close it.
                timer.start();
                swingWorker.execute();
            }
        });
        add(etiqueta, BorderLayout.NORTH);
        add(barra, BorderLayout.CENTER);
        add(cancelar, BorderLayout.SOUTH);
        setSize(360, 120);
        setLocationRelativeTo(null);
        // The dialog is modal, so this call blocks until dispose.
        setVisible(true);
    }

    public SwingWorker<Void, Void> getSwingWorker() {
        return swingWorker;
    }
}
