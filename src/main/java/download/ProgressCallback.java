package download;

/** Told the download percent (0-100) of one URL. */
public interface ProgressCallback {
    void onProgress(int percent);
}
