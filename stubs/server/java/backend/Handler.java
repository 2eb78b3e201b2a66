package backend;

/** One call of the app: gets the request, returns the answer (a JSON tree, a model-shaped object, a plain string, or the bytes of a file). */
public interface Handler {
    Object handle(Request req) throws Exception;
}
