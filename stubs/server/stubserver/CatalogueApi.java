/* Part of the learning-platform server stand-in (see LearningServer): course lists, categories, tags, live courses and search (issue 12). */
package stubserver;

import static stubserver.LearningServer.ok;

final class CatalogueApi {

    private CatalogueApi() {
    }

    static void register(LearningServer s) {
        s.onNew("/tag/list", (req, user) -> ok("ok").fluentPut("tags", s.state.getJSONArray("tags")));
    }
}
