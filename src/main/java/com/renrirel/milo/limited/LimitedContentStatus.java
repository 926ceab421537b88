/*
 * Download states of a LimitedContent: ReadyToDownload leads to Downloading, or straight to
 * Downloaded when the folder exists, and Downloading ends in Downloaded or FailedToDownload.
 */
package com.renrirel.milo.limited;

public enum LimitedContentStatus {
    ReadyToDownload,
    Downloading,
    Downloaded,
    FailedToDownload;

    @Override
    public final String toString () {
        String status = "";
        switch (this) {
            case ReadyToDownload:
                status = "ReadyToDownload";
                break;
            case Downloading:
                status = "Downloading";
                break;
            case Downloaded:
                status = "Downloaded";
                break;
            case FailedToDownload:
                status = "FailedToDownload";
                break;
        }
        return status;
    }
}
