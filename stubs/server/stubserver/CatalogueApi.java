/* Part of the learning-platform server stand-in (see LearningServer): course lists, categories, tags, live courses and search (issue 12). */
package stubserver;

final class CatalogueApi {

    private CatalogueApi() {
    }

    static void register(LearningServer s) {
    }
}
