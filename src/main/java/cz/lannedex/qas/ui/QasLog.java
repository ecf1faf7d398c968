/*
 * Callback interface for reporting log text, a status caption and the indeterminate busy state.
 */
package cz.lannedex.qas.ui;

public interface QasLog {
    void log(String message);
    void changeStatus(String message);
    void setStatusIndeterminate(boolean indeterminate);
}
