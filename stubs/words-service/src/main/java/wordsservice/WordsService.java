// Stand-in for the public words service ("words that mean like"), which can't be reached here.
// It answers GET /words?ml=some+words on 127.0.0.1 with a JSON list of {"word": ...} objects: the
// synonyms of the words in WordNet 3.1 (read with extJWNL), then the words of similar and of
// broader meanings. Start it with: mvn -q -f stubs/words-service/pom.xml compile exec:java
package wordsservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.sf.extjwnl.JWNLException;
import net.sf.extjwnl.data.IndexWord;
import net.sf.extjwnl.data.Pointer;
import net.sf.extjwnl.data.PointerType;
import net.sf.extjwnl.data.Synset;
import net.sf.extjwnl.data.Word;
import net.sf.extjwnl.dictionary.Dictionary;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class WordsService {
    private static final int MAX_WORDS = 100;
    private static final PointerType[] RELATED = {PointerType.SIMILAR_TO, PointerType.SEE_ALSO, PointerType.HYPERNYM};
    private final Dictionary dictionary;

    public WordsService(Dictionary dictionary) {
        this.dictionary = dictionary;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Words service on http://127.0.0.1:" + port + "/words?ml=...");
    }

    /**
     * Serves on 127.0.0.1 at the port; throws a BindException when the port is taken, before the
     * dictionary is read.
     */
    public static HttpServer start(int port) throws IOException, JWNLException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try {
            server.createContext("/words", new WordsService(Dictionary.getDefaultResourceInstance())::handle);
        } catch (JWNLException e) {
            server.stop(0);
            throw e;
        }
        server.start();
        return server;
    }

    /** Serves at the base URL's port, unless something serves there already (an earlier start, or one by hand). */
    public static void startUnlessServing(String baseUrl) throws IOException, JWNLException {
        try {
            start(URI.create(baseUrl).getPort());
        } catch (BindException alreadyServing) {
            // that one answers
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                status = 405;
                body = new byte[0];
            } else {
                body = toJson(meansLike(parameter(exchange.getRequestURI().getRawQuery(), "ml"))).getBytes(StandardCharsets.UTF_8);
            }
        } catch (JWNLException | RuntimeException e) {
            status = 500;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String parameter(String rawQuery, String name) throws IOException {
        if (rawQuery == null) return "";
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            if (key.equals(name)) return equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
        }
        return "";
    }

    /**
     * Words that mean like the text (words apart by spaces or '+'): the text as one phrase if WordNet knows it, else each of its
     * words. Synonyms come first, then related words; the text's own words are left out.
     */
    public List<String> meansLike(String text) throws JWNLException {
        String phrase = text.replace('+', ' ').trim().toLowerCase().replaceAll("\\s+", " ");
        Set<String> words = new LinkedHashSet<>();
        if (phrase.isEmpty()) return new ArrayList<>();
        List<IndexWord> entries = new ArrayList<>(Arrays.asList(dictionary.lookupAllIndexWords(phrase).getIndexWordArray()));
        if (entries.isEmpty())
            for (String word : phrase.split(" "))
                entries.addAll(Arrays.asList(dictionary.lookupAllIndexWords(word).getIndexWordArray()));
        for (IndexWord entry : entries)
            for (Synset sense : entry.getSenses()) addLemmas(sense, words);
        for (IndexWord entry : entries)
            for (Synset sense : entry.getSenses())
                for (PointerType type : RELATED)
                    for (Pointer pointer : sense.getPointers(type)) addLemmas(pointer.getTargetSynset(), words);
        words.remove(phrase);
        words.removeAll(Arrays.asList(phrase.split(" ")));
        for (IndexWord entry : entries) words.remove(entry.getLemma());
        List<String> result = new ArrayList<>(words);
        return result.size() > MAX_WORDS ? result.subList(0, MAX_WORDS) : result;
    }

    private static void addLemmas(Synset synset, Set<String> words) {
        for (Word word : synset.getWords()) words.add(word.getLemma().replace('_', ' ').toLowerCase());
    }

    private static String toJson(List<String> words) {
        StringBuilder json = new StringBuilder("[");
        for (String word : words) {
            if (json.length() > 1) json.append(',');
            json.append("{\"word\":\"").append(word.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}");
        }
        return json.append(']').toString();
    }
}
