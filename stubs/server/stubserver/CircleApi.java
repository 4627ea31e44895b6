/* Part of the learning-platform server stand-in (see LearningServer): circles, topics, replies and topic pictures (issue 15). */
package stubserver;

final class CircleApi {

    private CircleApi() {
    }

    static void register(LearningServer s) {
    }
}
