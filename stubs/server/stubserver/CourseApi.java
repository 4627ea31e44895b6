/* Part of the learning-platform server stand-in (see LearningServer): a course's detail, lessons, player, study records, sign-up and collect (issue 13). */
package stubserver;

final class CourseApi {

    private CourseApi() {
    }

    static void register(LearningServer s) {
    }
}
