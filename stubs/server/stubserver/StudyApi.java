/* Part of the learning-platform server stand-in (see LearningServer): exams, surveys, questionnaires, notes and messages (issue 17). */
package stubserver;

final class StudyApi {

    private StudyApi() {
    }

    static void register(LearningServer s) {
    }
}
