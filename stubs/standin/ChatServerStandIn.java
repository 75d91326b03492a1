/*
 * Stand-in for the app's own AI music chat server: the OpenAI-style streaming endpoint v1/chat/completions that
 * chat.ChatApi posts to (its address is hidden; AppConfig.serverAddress gives Options.standInServer, so the request
 * arrives here as /v1/chat/completions). It is not that service and has no language model: it answers the question
 * (the last "user" message of the request) with the songs the run registered whose artist or title the question
 * names, one "**Artist - Song**" line each, streamed as server-sent events ("data: {choices:[{delta:{content}}]}",
 * a blank line after each, then "data: [DONE]"), the format chat.ChatRepositoryImpl reads.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ChatServerStandIn {
    /** The songs the run registered, each {artist, title}. */
    public static final List<String[]> songs = new CopyOnWriteArrayList<>();
    /** The messages of each request received ("role: content" each), as the app sent them. */
    public static final List<List<String>> requests = new CopyOnWriteArrayList<>();
    /** When not 0, every request is answered with this HTTP status and no stream. */
    public static volatile int failWith;
    /** When set, the stream stops after its first line until the run counts it down. */
    public static volatile CountDownLatch hold;

    /** Registers the handler on the stand-in server (which it starts). */
    public static void start() throws IOException {
        StandInServer.serve("v1/chat/completions", ChatServerStandIn::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JsonObject body;
        try (InputStreamReader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            body = JsonParser.parseReader(in).getAsJsonObject();
        }
        List<String> sent = new ArrayList<>();
        String question = "";
        for (JsonElement element : body.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            String role = message.get("role").getAsString();
            String content = message.get("content").getAsString();
            sent.add(role + ": " + content);
            if (role.equals("user")) question = content;
        }
        requests.add(sent);
        if (failWith != 0) {
            StandInServer.answer(exchange, failWith, "text/plain", "stand-in chat server failure");
            return;
        }
        List<String> lines = new ArrayList<>();
        String asked = question.toLowerCase(Locale.ROOT);
        for (String[] song : songs) {
            if (asked.contains(song[0].toLowerCase(Locale.ROOT)) || asked.contains(song[1].toLowerCase(Locale.ROOT))) {
                lines.add("**" + song[0] + " - " + song[1] + "**");
            }
        }
        lines.add(0, lines.isEmpty() ? "No songs for: " + question : "Songs for: " + question);
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int i = 0; i < lines.size(); i++) {
                event(out, chunk((i == 0 ? "" : "\n") + lines.get(i)));
                CountDownLatch latch = hold;
                if (i == 0 && latch != null) {
                    try {
                        latch.await(20, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            event(out, "[DONE]");
        }
    }

    private static String chunk(String content) {
        JsonObject delta = new JsonObject();
        delta.addProperty("content", content);
        JsonObject choice = new JsonObject();
        choice.add("delta", delta);
        JsonArray choices = new JsonArray();
        choices.add(choice);
        JsonObject chunk = new JsonObject();
        chunk.add("choices", choices);
        return chunk.toString();
    }

    private static void event(OutputStream out, String data) throws IOException {
        out.write(("data: " + data + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
