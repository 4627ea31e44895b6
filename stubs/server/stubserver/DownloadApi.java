/* Part of the learning-platform server stand-in (see LearningServer): lesson files for download and offline study records (issue 19). */
package stubserver;

final class DownloadApi {

    private DownloadApi() {
    }

    static void register(LearningServer s) {
    }
}
