/* Part of the learning-platform server stand-in (see LearningServer): my centre, collections, feedback, password and the update check (issue 18). */
package stubserver;

final class CenterApi {

    private CenterApi() {
    }

    static void register(LearningServer s) {
    }
}
