/*
 * Serves the survey app's calls over the JDK HTTP server bound to 127.0.0.1. atender routes each
 * request by path to login, to the question or answer set of a project, to saving a survey or to
 * saving a photo, and answers 404 to anything else. The constructor reads users and project sets
 * once from the servidor-encuestas.json class-path resource and starts the server; detener stops
 * it. Accepted surveys and photos are kept in the public encuestas and fotos collections, which
 * tests read after the calls finish.
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the survey server, which can't be had here: a small working replacement on the
 * JDK's HTTP server, on 127.0.0.1, answering what the app calls. Its users and the question and
 * answer sets of each project come from servidor-encuestas.json beside it. What it receives is kept
 * in memory (encuestas, fotos) for the test or run that started it, and logged.
 * Alone: java servidor.ServidorEncuestas [port], on the test class path.
 */
public class ServidorEncuestas {

    /**
     * Fields of a survey that the app always sends; "gps" is optional.
     */
    private static final List<String> CAMPOS = new ArrayList<>(
            Arrays.asList("cliente", "proyecto", "cteuser", "usuario", "fecha", "idencuesta"));

    static {
        for (int i = 1; i <= 39; i++) {
            CAMPOS.add("p" + i);
        }
    }

    /**
     * Each survey received, as its form fields.
     */
    public final List<Map<String, String>> encuestas = Collections.synchronizedList(new ArrayList<>());
    /**
     * Each photo received: survey id, then file name and bytes.
     */
    public final Map<String, Map<String, byte[]>> fotos = new ConcurrentHashMap<>();

    private final JSONObject datos;
    private final HttpServer servidor;

    public ServidorEncuestas(int puerto) throws IOException, JSONException {
        try (InputStream entrada = ServidorEncuestas.class.getResourceAsStream("/servidor-encuestas.json")) {
            datos = new JSONObject(new String(entrada.readAllBytes(), StandardCharsets.UTF_8));
        }
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        servidor.createContext("/", this::atender);
        servidor.start();
    }

    public static void main(String[] args) throws Exception {
        ServidorEncuestas servidor = new ServidorEncuestas(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Servidor de encuestas en " + servidor.url());
    }

    /**
     * The address to give Constantes.URL.
     */
    public String url() {
        return "http://127.0.0.1:" + servidor.getAddress().getPort() + "/";
    }

    public void detener() {
        servidor.stop(0);
    }

    private void atender(HttpExchange intercambio) throws IOException {
        String ruta = intercambio.getRequestURI().getPath();
        byte[] cuerpo = intercambio.getRequestBody().readAllBytes();
        System.out.println("[servidor] " + intercambio.getRequestMethod() + " " + ruta);
        try {
            if (ruta.equals("/api/login")) {
                login(intercambio, campos(intercambio.getRequestURI().getRawQuery()));
            } else if (ruta.startsWith("/api/preguntas/Tienda Activa/")) {
                conjunto(intercambio, "preguntas", ruta.substring("/api/preguntas/Tienda Activa/".length()));
            } else if (ruta.startsWith("/api/respuestas/Tienda Activa/")) {
                conjunto(intercambio, "respuestas", ruta.substring("/api/respuestas/Tienda Activa/".length()));
            } else if (ruta.equals("/api/savedata")) {
                guardarEncuesta(intercambio, campos(new String(cuerpo, StandardCharsets.UTF_8)));
            } else if (ruta.equals("/api/fotos")) {
                guardarFoto(intercambio, cuerpo);
            } else {
                responder(intercambio, 404, new JSONObject().put("status", "false"));
            }
        } catch (JSONException e) {
            responder(intercambio, 500, "{\"status\":\"false\"}");
        }
    }

    private void login(HttpExchange intercambio, Map<String, String> consulta) throws IOException, JSONException {
        JSONArray usuarios = datos.getJSONArray("usuarios");
        for (int i = 0; i < usuarios.length(); i++) {
            JSONObject usuario = usuarios.getJSONObject(i);
            if (usuario.getString("user").equals(consulta.get("Usuario"))
                    && usuario.getString("password").equals(consulta.get("Password"))) {
                JSONObject perfil = new JSONObject(usuario.toString());
                perfil.remove("password");
                responder(intercambio, 200, new JSONObject().put("status", "true").put("data", new JSONArray().put(perfil)));
                return;
            }
        }
        responder(intercambio, 404, new JSONObject().put("status", "false"));
    }

    private void conjunto(HttpExchange intercambio, String cual, String proyecto) throws IOException, JSONException {
        JSONObject sets = datos.getJSONObject("proyectos").optJSONObject(proyecto);
        if (sets == null) {
            responder(intercambio, 200, new JSONObject().put("status", "false").put("data", new JSONArray()));
        } else {
            responder(intercambio, 200, new JSONObject().put("status", "true").put("data", sets.getJSONArray(cual)));
        }
    }

    private void guardarEncuesta(HttpExchange intercambio, Map<String, String> encuesta) throws IOException, JSONException {
        if (!encuesta.keySet().containsAll(CAMPOS)) {
            responder(intercambio, 200, new JSONObject().put("status", "false"));
            return;
        }
        encuestas.add(encuesta);
        System.out.println("[servidor] encuesta " + encuesta.get("idencuesta") + " de " + encuesta.get("usuario"));
        responder(intercambio, 200, new JSONObject().put("status", "true"));
    }

    /**
     * A multipart form with "encuesta" (the survey id) and "uploads" (the photo file).
     */
    private void guardarFoto(HttpExchange intercambio, byte[] cuerpo) throws IOException, JSONException {
        String tipo = String.valueOf(intercambio.getRequestHeaders().getFirst("Content-Type"));
        String limite = "--" + tipo.substring(tipo.indexOf("boundary=") + "boundary=".length());
        String encuesta = null;
        String nombre = null;
        byte[] archivo = null;
        // ISO-8859-1 keeps each byte as one char, so the photo's bytes come back unchanged
        for (String parte : new String(cuerpo, StandardCharsets.ISO_8859_1).split(Pattern.quote(limite))) {
            int separacion = parte.indexOf("\r\n\r\n");
            if (separacion < 0) {
                continue;
            }
            String cabeceras = parte.substring(0, separacion);
            // the part ends with the CRLF that comes before the next boundary
            String contenido = parte.substring(separacion + 4, parte.length() - 2);
            if (cabeceras.contains("name=\"encuesta\"")) {
                encuesta = contenido;
            } else if (cabeceras.contains("name=\"uploads\"")) {
                nombre = cabeceras.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                archivo = contenido.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (encuesta == null || archivo == null) {
            responder(intercambio, 400, new JSONObject().put("status", "false"));
            return;
        }
        fotos.computeIfAbsent(encuesta, clave -> new ConcurrentHashMap<>()).put(nombre, archivo);
        System.out.println("[servidor] foto " + nombre + " (" + archivo.length + " bytes) de la encuesta " + encuesta);
        responder(intercambio, 200, new JSONObject().put("status", "true"));
    }

    private static Map<String, String> campos(String codificados) {
        Map<String, String> campos = new HashMap<>();
        if (codificados != null) {
            for (String par : codificados.split("&")) {
                String[] partes = par.split("=", 2);
                campos.put(URLDecoder.decode(partes[0], StandardCharsets.UTF_8),
                        partes.length > 1 ? URLDecoder.decode(partes[1], StandardCharsets.UTF_8) : "");
            }
        }
        return campos;
    }

    private static void responder(HttpExchange intercambio, int codigo, Object json) throws IOException {
        byte[] respuesta = json.toString().getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        intercambio.sendResponseHeaders(codigo, respuesta.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(respuesta);
        }
    }
}
