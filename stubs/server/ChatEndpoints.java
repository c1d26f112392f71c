// Stand-in for the Velnetro broker server, used by tests and the start command:
// the personal manager's chat under /api/1.20/openlines/lk (the conversation of each client, sending text and photos,
// marking read). JSON names are those of the app's GetMessagesResponse and SendMessageResponse.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ChatEndpoints {
    private ChatEndpoints() {
    }

    /** The personal manager and the conversation of each client (oldest message first). */
    public static class Data {
        public final Map<Integer, List<Message>> conversations = new ConcurrentHashMap<>();
        private int nextId = 9000;

        public List<Message> of(BrokerState.Client c) {
            return conversations.computeIfAbsent(c.id, k -> new ArrayList<>());
        }

        /** A message of the manager to the client, unread. */
        public synchronized Message managerSays(BrokerState.Client c, String text) {
            return add(c, "in", text, null, null);
        }

        synchronized Message add(BrokerState.Client c, String direction, String text, String fileName, byte[] content) {
            Message m = new Message();
            m.id = ++nextId;
            m.date = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date());
            m.direction = direction;
            m.direction_text = direction.equals("in") ? c.profile.manager.name : c.name;
            m.text = text;
            m.file_name = fileName;
            m.content = content;
            m.file_size = content == null ? 0 : Math.max(1, content.length / 1024);
            m.file = fileName == null ? null : "files/openlines/" + m.id + "/" + fileName;
            m.read = direction.equals("out");
            of(c).add(m);
            return m;
        }
    }

    /** A message; JSON names are those of DataMessages. */
    public static class Message {
        public int id;
        public String date;
        public String direction;
        public String direction_text;
        public String text;
        public String file;
        public String file_name;
        public int file_size;
        public boolean read;
        transient byte[] content;

        /** The message as the app gets it: the file's address on this server. */
        Message on(String host) {
            Message m = Reply.GSON.fromJson(Reply.GSON.toJson(this), Message.class);
            if (file != null) m.file = "http://" + host + "/" + file;
            return m;
        }
    }

    static void register(BrokerServer s) {
        Data d = s.state.chat;
        s.authed("GET", "openlines/lk", (r, c) -> {
            List<Message> list = new ArrayList<>();
            int unread = 0;
            for (Message m : d.of(c)) {
                list.add(m.on(r.header("Host")));
                if (!m.read) unread++;
            }
            return Reply.okFields(Reply.obj("data", list, "total", list.size(), "unread", unread));
        });
        // A form (message) or a multipart body (message, file).
        s.authed("POST", "openlines/lk/send", (r, c) -> {
            Map<String, SupportEndpoints.Part> parts = SupportEndpoints.parts(r);
            SupportEndpoints.Part file = parts.get("file");
            String text = parts.containsKey("message") ? parts.get("message").value : r.form.getOrDefault("message", "");
            if (text.isBlank() && file == null) return Reply.error(400, "Message is required", "message");
            Message m = file == null ? d.add(c, "out", text, null, null)
                    : d.add(c, "out", text, file.filename, file.value.getBytes(StandardCharsets.UTF_8));
            return Reply.ok(Reply.obj("id", m.id, "success", true));
        });
        s.route("GET", "/files/openlines/{id}/{name}", r -> {
            for (List<Message> list : d.conversations.values()) {
                for (Message m : list) {
                    if (String.valueOf(m.id).equals(r.param("id")) && m.content != null) {
                        return new Reply(200, "image/jpeg", m.content);
                    }
                }
            }
            return Reply.error(404, "File not found", "id");
        });
        s.authed("POST", "openlines/lk/mark/{messageId}", (r, c) -> {
            for (Message m : d.of(c)) if (String.valueOf(m.id).equals(r.param("messageId"))) m.read = true;
            return Reply.ok(Reply.obj("success", true));
        });
    }
}
