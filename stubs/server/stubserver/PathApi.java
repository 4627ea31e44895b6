/* Part of the learning-platform server stand-in (see LearningServer): learning paths, their curriculum, tasks and comments (issue 14). */
package stubserver;

final class PathApi {

    private PathApi() {
    }

    static void register(LearningServer s) {
    }
}
