// Part of the backend stand-in: the articles of the life tab (ArticleType, ArticleList, ArticleDetails,
// ArticleByKeywords, ArticleCollection, ArticleCollectionAdd, ArticleCollectionDel, ArticleComments,
// ArticleCommentSubmit) and the article pages their "url" names, at /article/<id>.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Serves the article endpoints, and plain HTML pages at /article/<id>, from the in-memory
 * "articles", "article_types", "article_collections" and "article_comments" collections. Lists
 * come back in pages of Backend.PAGE_SIZE rows, and type "0" lists the hot articles of every type.
 * collected() finds the collection row for a merchant and an article, so collecting an article
 * twice returns the existing id instead of adding a second row. Deletion takes a comma-separated
 * list of ids and fails only when none of them matched. A comment stores the merchant's name and
 * avatar as they are when it is submitted.
 */
final class Articles {
    private Articles() {
    }

    static void register(Backend b) {
        b.on("ArticleType", form -> types(b));
        b.on("ArticleList", form -> list(b, form));
        b.on("ArticleDetails", form -> details(b, form));
        b.on("ArticleByKeywords", form -> byKeywords(b, form));
        b.on("ArticleCollection", form -> collection(b, form));
        b.on("ArticleCollectionAdd", form -> collectionAdd(b, form));
        b.on("ArticleCollectionDel", form -> collectionDel(b, form));
        b.on("ArticleComments", form -> comments(b, form));
        b.on("ArticleCommentSubmit", form -> commentSubmit(b, form));
        b.route("/article/", exchange -> {
            JsonObject article = b.find("articles", exchange.getRequestURI().getPath().substring("/article/".length()));
            if (article == null) {
                Backend.send(exchange, 404, "text/plain", "no article");
            } else {
                Backend.send(exchange, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"></head><body><h3>"
                        + Backend.str(article, "title") + "</h3><p>" + Backend.str(article, "summary") + "</p></body></html>");
            }
        });
    }

    private static Object types(Backend b) {
        JsonArray types = new JsonArray();
        for (JsonElement type : b.rows("article_types")) {
            types.add(Backend.pick(type.getAsJsonObject(), "id", "type_name"));
        }
        return Backend.ok(types);
    }

    /** Type 0 is the app's own "热门帖子" tab: the hot articles of every type. */
    private static Object list(Backend b, Map<String, String> form) {
        String typeId = form.get("type_id");
        if (!"0".equals(typeId) && b.find("article_types", typeId) == null) {
            return Backend.fail("-1", "分类不存在");
        }
        JsonArray found = new JsonArray();
        for (JsonElement row : b.rows("articles")) {
            JsonObject article = row.getAsJsonObject();
            if ("0".equals(typeId) ? "1".equals(Backend.str(article, "is_hot")) : typeId.equals(Backend.str(article, "type_id"))) {
                JsonObject item = Backend.pick(article, "id", "url", "title", "create_time", "cover", "video_link");
                item.add("type_cover", b.find("article_types", Backend.str(article, "type_id")).get("type_cover"));
                found.add(item);
            }
        }
        // An empty page is still "1": the tab shows its empty panel, a load-more past the end keeps the rows.
        return Backend.ok(Backend.page(found, form.get("page"), Backend.PAGE_SIZE));
    }

    private static Object details(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        JsonObject article = b.find("articles", form.get("id"));
        if (article == null) {
            return Backend.fail("-9001", "文章不存在");
        }
        JsonObject data = Backend.pick(article, "id", "title", "url");
        JsonObject collected = collected(b, Backend.str(merchant, "id"), Backend.str(article, "id"));
        data.addProperty("collection_id", collected == null ? "" : Backend.str(collected, "id"));
        return Backend.ok(data);
    }

    private static Object byKeywords(Backend b, Map<String, String> form) {
        String keywords = form.getOrDefault("keywords", "").trim();
        if (keywords.isEmpty()) {
            return Backend.fail("-9000", "请输入关键词");
        }
        JsonArray found = new JsonArray();
        for (JsonElement row : b.rows("articles")) {
            JsonObject article = row.getAsJsonObject();
            if (Backend.str(article, "title").contains(keywords) || Backend.str(article, "summary").contains(keywords)) {
                found.add(Backend.pick(article, "id", "url", "title", "summary", "create_time", "video_link", "thumb_cover"));
            }
        }
        return page(found, form.get("page"));
    }

    /** The merchant's collected articles, the latest collected first. */
    private static Object collection(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        JsonArray found = new JsonArray();
        JsonArray collections = b.rows("article_collections");
        for (int i = collections.size() - 1; i >= 0; i--) {
            JsonObject collected = collections.get(i).getAsJsonObject();
            JsonObject article = b.find("articles", Backend.str(collected, "article_id"));
            if (Backend.str(merchant, "id").equals(Backend.str(collected, "business_id")) && article != null) {
                JsonObject item = Backend.pick(article, "id", "url", "title", "summary", "create_time", "video_link", "cover");
                item.add("collection_id", collected.get("id"));
                found.add(item);
            }
        }
        return page(found, form.get("page"));
    }

    /** Collects the article; the reply's data is the collection id (the existing one when it is already collected). */
    private static Object collectionAdd(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        JsonObject article = b.find("articles", form.get("article_id"));
        if (article == null) {
            return Backend.fail("-9001", "文章不存在");
        }
        JsonObject collected = collected(b, Backend.str(merchant, "id"), Backend.str(article, "id"));
        if (collected == null) {
            collected = new JsonObject();
            collected.addProperty("id", b.nextId("article_collections"));
            collected.addProperty("business_id", Backend.str(merchant, "id"));
            collected.addProperty("article_id", Backend.str(article, "id"));
            collected.addProperty("create_time", Backend.now());
            b.rows("article_collections").add(collected);
        }
        return Backend.ok(Backend.str(collected, "id"), "收藏成功");
    }

    /** Removes the collections whose ids the comma list names. */
    private static Object collectionDel(Backend b, Map<String, String> form) {
        JsonArray collections = b.rows("article_collections");
        int removed = 0;
        for (String id : form.getOrDefault("id", "").split(",")) {
            JsonObject collected = b.find("article_collections", id.trim());
            if (collected != null) {
                collections.remove(collected);
                removed++;
            }
        }
        return removed == 0 ? Backend.fail("-9001", "收藏记录不存在") : Backend.ok("", "删除成功");
    }

    /** An article's comments, oldest first; none is an empty "1" (the screen shows its empty view). */
    private static Object comments(Backend b, Map<String, String> form) {
        if (b.find("articles", form.get("id")) == null) {
            return Backend.fail("-9001", "文章不存在");
        }
        JsonArray found = new JsonArray();
        for (JsonElement row : b.rows("article_comments")) {
            JsonObject comment = row.getAsJsonObject();
            if (form.get("id").equals(Backend.str(comment, "article_id"))) {
                found.add(Backend.pick(comment, "id", "user_nicename", "contents", "create_time", "avatar"));
            }
        }
        return Backend.ok(Backend.page(found, form.get("page"), Backend.PAGE_SIZE));
    }

    private static Object commentSubmit(Backend b, Map<String, String> form) {
        JsonObject merchant = b.merchant(form);
        if (merchant == null) {
            return Backend.unknownMerchant();
        }
        if (b.find("articles", form.get("article_id")) == null) {
            return Backend.fail("-9001", "文章不存在");
        }
        String contents = form.getOrDefault("contents", "");
        if (contents.trim().isEmpty()) {
            return Backend.fail("-9000", "请输入评论内容");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", b.nextId("article_comments"));
        comment.addProperty("article_id", form.get("article_id"));
        comment.addProperty("business_id", Backend.str(merchant, "id"));
        comment.add("user_nicename", merchant.get("business_name"));
        comment.add("avatar", merchant.get("business_avatar"));
        comment.addProperty("contents", contents);
        comment.addProperty("create_time", Backend.now());
        b.rows("article_comments").add(comment);
        return Backend.ok(Backend.str(comment, "id"), "评论成功");
    }

    private static JsonObject collected(Backend b, String businessId, String articleId) {
        for (JsonElement row : b.rows("article_collections")) {
            JsonObject collected = row.getAsJsonObject();
            if (businessId.equals(Backend.str(collected, "business_id")) && articleId.equals(Backend.str(collected, "article_id"))) {
                return collected;
            }
        }
        return null;
    }

    /** A page of rows; "-9002" only when there are none at all, so a load-more past the end keeps the rows shown. */
    private static Object page(JsonArray rows, String page) {
        return rows.size() == 0 ? Backend.okPage(rows, page) : Backend.ok(Backend.page(rows, page, Backend.PAGE_SIZE));
    }
}
