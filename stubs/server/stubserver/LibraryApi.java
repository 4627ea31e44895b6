/* Part of the learning-platform server stand-in (see LearningServer): the document library, news, events and lecturers (issue 16). */
package stubserver;

final class LibraryApi {

    private LibraryApi() {
    }

    static void register(LearningServer s) {
    }
}
