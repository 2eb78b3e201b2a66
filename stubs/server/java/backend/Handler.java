package backend;

/** One call of the app: gets the request, returns the answer (a JSON tree, a model-shaped object or a plain string). */
public interface Handler {
    Object handle(Request req) throws Exception;
}
