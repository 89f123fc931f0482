/*
 * Runnable that fetchVersion runs on a new thread to execute the checker's prepared
 * VersionRequest.
 */
package com.veltetor.student.common;

class VersionFetchTask implements Runnable {
    final VersionChecker checker;

    VersionFetchTask(VersionChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        checker.requestTask.executeDefault();
    }
}
