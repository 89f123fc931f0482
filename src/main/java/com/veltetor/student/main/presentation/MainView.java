/*
 * Operations a main screen implements: show a student menu at a location or a message, navigate to
 * one of several sections for a seq, or close.
 */
package com.veltetor.student.main.presentation;

public interface MainView {
    public void showStudentMenu(String location);

    public void showMessage(String message);
    public void navigateToBoard(long seq);
    public void navigateToHome(long seq);
    public void navigateToMessage(long seq);
    public void navigateToEachOther(long seq);
    public void navigateToAvatar(long seq);
    public void navigateToCamera(long seq);
    public void navigateToScore(long seq);

    public void close();
}
