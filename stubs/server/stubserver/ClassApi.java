/* Part of the learning-platform server stand-in (see LearningServer): training classes on the legacy API (issue 21). */
package stubserver;

final class ClassApi {

    private ClassApi() {
    }

    static void register(LearningServer s) {
    }
}
