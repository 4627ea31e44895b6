/* Part of the learning-platform server stand-in (see LearningServer): the older main screen's legacy actions (issue 20). */
package stubserver;

final class LegacyHomeApi {

    private LegacyHomeApi() {
    }

    static void register(LearningServer s) {
    }
}
