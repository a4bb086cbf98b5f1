/*
 * Part of the stand-in company server (see StubServer): what the in-app browser's pages ask the
 * app to check, from the data file stub-data-web.json.
 */
package com.galmetra.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class WebRoutes {

    private final JsonObject data;

    private WebRoutes(StubServer server) {
        this.data = server.load("stub-data-web.json");
    }

    static void register(StubServer server) {
        WebRoutes web = new WebRoutes(server);
        server.route("km/checkKnowledgeDownload.do", web::checkKnowledgeDownload);
    }

    /**
     * Whether the session's user may download the knowledge: it must be of the user's corp and
     * allow downloads, to everyone or (with downloadUsers) to the users it names.
     */
    private Object checkKnowledgeDownload(StubServer.Call call) {
        JsonObject user = call.user();
        JsonObject knowledge = knowledge(String.valueOf(call.param("knowledgeId")), user.get("corpCode").getAsString());
        if (knowledge == null) {
            throw new StubServer.ApiError(2000, "知识不存在");
        }
        if (!knowledge.get("allowDownload").getAsBoolean()) {
            return false;
        }
        if (!knowledge.has("downloadUsers")) {
            return true;
        }
        for (JsonElement userId : knowledge.getAsJsonArray("downloadUsers")) {
            if (userId.getAsString().equals(user.get("userId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private JsonObject knowledge(String knowledgeId, String corpCode) {
        for (JsonElement element : data.getAsJsonArray("knowledge")) {
            JsonObject knowledge = element.getAsJsonObject();
            if (knowledge.get("knowledgeId").getAsString().equals(knowledgeId)
                    && knowledge.get("corpCode").getAsString().equalsIgnoreCase(corpCode)) {
                return knowledge;
            }
        }
        return null;
    }
}
