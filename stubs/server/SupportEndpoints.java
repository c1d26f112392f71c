// Stand-in for the Velnetro broker server, used by tests and the start command:
// the support endpoints under /api/1.20/support/ (the support's messengers and e-mail addresses, the client's tickets
// with their messages and attachments, the download center) and the client agreement document, served at the host the
// app's base-URL store names.
// JSON names are those the app's models read (SupportMessengersData, TicketReferenceModel, PostModel, DownloadCenterModel).
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SupportEndpoints {
    private SupportEndpoints() {
    }

    /** The support's state: contacts, downloads, the agreement and the clients' tickets. */
    public static class Data {
        public final List<Map<String, Object>> messengers = new ArrayList<>(List.of(
                Reply.obj("id", 11, "sort", 20, "title", "Telegram", "link", "https://t.me/velnetro_support",
                        "code", "telegram", "package", "org.telegram.messenger"),
                Reply.obj("id", 12, "sort", 10, "title", "WhatsApp", "link", "https://wa.me/447700900999",
                        "code", "whatsapp", "package", "com.whatsapp")));
        public final List<Map<String, Object>> emails = new ArrayList<>(List.of(
                Reply.obj("id", 21, "sort", 10, "title", "Client department", "link", "support@velnetro.example")));
        public final List<Map<String, Object>> downloads = new ArrayList<>(List.of(
                download("MetaTrader 4", "Terminal", "Windows", "Download", "https://download.mql5.example/mt4setup.exe"),
                download("MetaTrader 4", "Mobile", "Android", "Google Play", "https://play.google.example/mt4"),
                download("MetaTrader 5", "Terminal", "macOS", "Download", "https://download.mql5.example/mt5.dmg")));
        public String agreement = "%PDF-1.4 Client agreement of Velnetro Broker";
        public final List<Ticket> tickets = new ArrayList<>();

        /** Opens a ticket of the client with its first message (and attachment, when fileName is given). */
        public Ticket addTicket(BrokerState st, BrokerState.Client c, String lang, BrokerState.Named department,
                                BrokerState.Named type, String account, String message, String fileName, String fileType,
                                byte[] content) {
            Ticket t = new Ticket();
            t.id = st.nextId.incrementAndGet();
            t.displayid = "VLN-" + t.id;
            t.subject = type.name(lang);
            t.departmentid = department.id;
            t.departmenttitle = department.name(lang);
            t.typeid = type.id;
            t.typetitle = type.name(lang);
            t.statustitle = st.supportStatuses.get(0).name(lang);
            t.creationtime = System.currentTimeMillis() / 1000;
            t.lastactivity = t.creationtime;
            t.userid = c.id;
            t.fullname = c.name;
            t.email = c.email;
            t.account = account;
            addPost(st, t, c, message, fileName, fileType, content);
            synchronized (tickets) {
                tickets.add(t);
            }
            return t;
        }

        private static Map<String, Object> download(String name, String type, String os, String linkName, String url) {
            return Reply.obj("name", name, "type", type, "os", os, "link", Reply.obj("name", linkName, "url", url));
        }
    }

    /** A ticket; JSON names are TicketReferenceModel's, posts newest first. */
    public static class Ticket {
        public int id;
        public String displayid;
        public String subject;
        public int departmentid;
        public String departmenttitle;
        public int typeid;
        public String typetitle;
        public int statusid = 1;
        public String statustitle;
        public long creationtime;
        public long lastactivity;
        public int replies;
        public int userid;
        public String fullname;
        public String email;
        public int hasattachments;
        public String account;
        public List<Post> post = new ArrayList<>();
        public transient List<String> details = new ArrayList<>();
    }

    /** A message of a ticket; creator 1 = the client, 2 = the support's staff. */
    public static class Post {
        public String id;
        public int creator;
        public int staffid;
        public int userid;
        public String fullname;
        public String email;
        public String contents;
        public long creationtime;
        public Attachment attachment;
    }

    public static class Attachment {
        public int id;
        public String filename;
        public String filetype;
        public int filesize;
        public transient byte[] content;
    }

    /** A part of a multipart/form-data body. */
    static final class Part {
        final String name;
        final String filename;
        final String contentType;
        final String value;

        Part(String name, String filename, String contentType, String value) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.value = value;
        }
    }

    static void register(BrokerServer s) {
        BrokerState st = s.state;
        Data d = st.support;
        s.api("GET", "support/messengers", r -> {
            List<Map<String, Object>> messengers = new ArrayList<>();
            for (Map<String, Object> m : d.messengers) {
                Map<String, Object> withIcon = new LinkedHashMap<>(m);
                withIcon.put("icon", "http://" + r.header("Host") + "/files/messengers/" + m.get("code") + ".png");
                messengers.add(withIcon);
            }
            return Reply.ok(Reply.obj("messengers", messengers, "email", d.emails));
        });
        // Each messenger's icon in its colour, 48 x 48 (the support page shows it at 48dp).
        s.route("GET", "/files/messengers/{code}.png", r -> Reply.png(48, 48, "telegram".equals(r.param("code")) ? 0x229ED9 : 0x25D366));
        s.authed("GET", "support/download", (r, c) -> Reply.ok(d.downloads));
        s.route("GET", "/files/documents/client_agreement_en.pdf",
                r -> new Reply(200, "application/pdf", d.agreement.getBytes(StandardCharsets.UTF_8)));

        // ManageTicketsResponse: data, current, pages, total; newest first; filters by status and type ids and dates.
        s.authed("GET", "support/tickets", (r, c) -> {
            List<Ticket> list = new ArrayList<>();
            long from = AccountEndpoints.parse(r.query("date-start"), 0);
            long to = AccountEndpoints.parse(r.query("date-end"), 0);
            for (int i = d.tickets.size() - 1; i >= 0; i--) {
                Ticket t = d.tickets.get(i);
                if (t.userid == c.id && AccountEndpoints.matches(r.query("filter-status"), String.valueOf(t.statusid))
                        && AccountEndpoints.matches(r.query("filter-types"), String.valueOf(t.typeid))
                        && (from == 0 || t.creationtime >= from) && (to == 0 || t.creationtime <= to)) {
                    list.add(t);
                }
            }
            int size = Math.max(1, AccountEndpoints.parse(r.query("page-size"), 20));
            int pages = Math.max(1, (list.size() + size - 1) / size);
            int page = Math.min(Math.max(1, AccountEndpoints.parse(r.query("page"), 1)), pages);
            List<Ticket> slice = list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size));
            return Reply.okFields(Reply.obj("data", slice, "current", page, "pages", pages, "total", list.size()));
        });

        // CreateTicketResponse: data = the new ticket with its first post.
        s.authed("POST", "support/tickets", (r, c) -> {
            Map<String, Part> parts = parts(r);
            String message = text(parts, "message");
            BrokerState.Named department = find(st.supportDepartments, text(parts, "department"));
            BrokerState.Named type = find(st.supportTypes, text(parts, "type"));
            if (message.isBlank()) return Reply.error(400, "Message is required", "message");
            if (department == null) return Reply.error(400, "Department is required", "department");
            if (type == null) return Reply.error(400, "Type is required", "type");
            Part file = parts.get("attachment");
            Ticket t = d.addTicket(st, c, r.language(), department, type, text(parts, "account"), message,
                    file == null ? null : file.filename, file == null ? null : file.contentType,
                    file == null ? null : file.value.getBytes(StandardCharsets.UTF_8));
            for (int i = 1; i <= 4; i++) t.details.add(text(parts, "pretense" + i));
            return Reply.ok(t);
        });

        s.authed("GET", "support/tickets/{ticketId}", (r, c) -> {
            Ticket t = ticket(d, c, r.param("ticketId"));
            return t == null ? Reply.error(404, "Ticket not found", "ticketId") : Reply.ok(t);
        });

        // A reply: data = the ticket with only the new post.
        s.authed("POST", "support/tickets/{ticketId}", (r, c) -> {
            Ticket t = ticket(d, c, r.param("ticketId"));
            if (t == null) return Reply.error(404, "Ticket not found", "ticketId");
            Map<String, Part> parts = parts(r);
            String message = text(parts, "message");
            if (message.isBlank()) return Reply.error(400, "Message is required", "message");
            Part file = parts.get("attachment");
            Post p = addPost(st, t, c, message, file == null ? null : file.filename, file == null ? null : file.contentType,
                    file == null ? null : file.value.getBytes(StandardCharsets.UTF_8));
            t.replies++;
            t.lastactivity = p.creationtime;
            Ticket answer = new Ticket();
            answer.id = t.id;
            answer.post = List.of(p);
            return Reply.ok(answer);
        });

        s.authed("GET", "support/tickets/{ticketId}/files/{fileId}", (r, c) -> {
            Ticket t = ticket(d, c, r.param("ticketId"));
            if (t != null) {
                for (Post p : t.post) {
                    if (p.attachment != null && String.valueOf(p.attachment.id).equals(r.param("fileId"))) {
                        return new Reply(200, p.attachment.filetype, p.attachment.content);
                    }
                }
            }
            return Reply.error(404, "File not found", "fileId");
        });
    }

    private static Post addPost(BrokerState st, Ticket t, BrokerState.Client c, String message, String fileName,
                                String fileType, byte[] content) {
        Post p = new Post();
        p.id = String.valueOf(st.nextId.incrementAndGet());
        p.creator = 1;
        p.userid = c.id;
        p.fullname = c.name;
        p.email = c.email;
        p.contents = message;
        p.creationtime = System.currentTimeMillis() / 1000;
        if (fileName != null) {
            Attachment a = new Attachment();
            a.id = st.nextId.incrementAndGet();
            a.filename = fileName;
            a.filetype = fileType;
            a.content = content;
            a.filesize = a.content.length;
            p.attachment = a;
            t.hasattachments = 1;
        }
        synchronized (t.post) {
            t.post.add(0, p);
        }
        return p;
    }

    private static Ticket ticket(Data d, BrokerState.Client c, String id) {
        synchronized (d.tickets) {
            for (Ticket t : d.tickets) if (String.valueOf(t.id).equals(id) && t.userid == c.id) return t;
        }
        return null;
    }

    private static BrokerState.Named find(List<BrokerState.Named> list, String id) {
        for (BrokerState.Named n : list) if (String.valueOf(n.id).equals(id)) return n;
        return null;
    }

    private static String text(Map<String, Part> parts, String name) {
        Part p = parts.get(name);
        return p == null ? "" : p.value;
    }

    private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

    /** The parts of a multipart/form-data body by name (text as UTF-8). */
    static Map<String, Part> parts(RecordedRequest r) {
        Map<String, Part> out = new LinkedHashMap<>();
        String type = r.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return out;
        String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
        for (String chunk : r.body.split(Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = chunk.substring(0, split);
            String value = chunk.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            Matcher m = DISPOSITION.matcher(headers);
            if (!m.find()) continue;
            String contentType = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) contentType = line.substring(13).trim();
            }
            out.put(m.group(1), new Part(m.group(1), m.group(2), contentType, value));
        }
        return out;
    }
}
