/*
 * Part of the stand-in company server (see StubServer): keyword search over the courses, knowledge,
 * questions and subjects of the caller's corp in stub-data-search.json, page by page (the page asked
 * for comes as the JSON body: pageNo from 1, pageSize).
 */
package com.galmetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

class SearchRoutes {

    /** Each kind: its type code, its list in the data, the field the keyword is looked for in, its key in a search result, its own path. */
    private static final String[][] KINDS = {
            {"COURSE", "courses", "courseTitle", "courseInfoList", "searchCourseInfoByKeyword"},
            {"KM", "knowledge", "knowledgeName", "knowledgeList", "searchKnowledgeByKeyword"},
            {"QUESTION", "questions", "title", "questionList", "searchQuestionInfoByKeyword"},
            {"SUBJECT", "subjects", "subjectName", "subjectList", "searchSubjectByKeyword"}};

    static void register(StubServer server) {
        final JsonObject data = server.load("stub-data-search.json");
        // The first page of each kind asked for in typeCodes ("KM|COURSE|...").
        server.route("search/searchByKeyword.do", call -> {
            List<String> types = Arrays.asList(String.valueOf(call.param("typeCodes")).split("\\|"));
            JsonObject result = new JsonObject();
            for (String[] kind : KINDS) {
                if (types.contains(kind[0])) {
                    result.add(kind[3], page(data, call, kind).get("rows"));
                }
            }
            return result;
        });
        for (final String[] kind : KINDS) {
            server.route("search/" + kind[4] + ".do", call -> page(data, call, kind));
        }
    }

    /** The page asked for of the items of one kind whose field holds the keyword (any case). */
    private static JsonObject page(JsonObject data, StubServer.Call call, String[] kind) {
        JsonObject user = call.user();
        String userId = user.get("userId").getAsString();
        JsonObject asked = call.json();
        int pageNo = Math.max(1, asked.get("pageNo").getAsInt());
        int pageSize = Math.max(1, asked.get("pageSize").getAsInt());
        String keyword = String.valueOf(call.param("keyword")).toLowerCase();
        JsonArray rows = new JsonArray();
        int found = 0;
        JsonObject corp = data.getAsJsonObject(user.get("corpCode").getAsString());
        for (JsonElement element : corp == null ? new JsonArray() : corp.getAsJsonArray(kind[1])) {
            JsonObject item = element.getAsJsonObject();
            if (item.get(kind[2]).getAsString().toLowerCase().contains(keyword) && found++ >= (pageNo - 1) * pageSize
                    && rows.size() < pageSize) {
                item = item.deepCopy();
                if (kind[0].equals("COURSE")) {
                    // A course shows the caller's own state with it.
                    JsonObject statuses = (JsonObject) item.remove("userStatus");
                    item.addProperty("courseStatus", statuses != null && statuses.has(userId) ? statuses.get(userId).getAsString() : "UNCHECKED");
                }
                rows.add(item);
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", pageSize);
        page.add("rows", rows);
        return page;
    }
}
