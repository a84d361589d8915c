package framework.net.http;

/**
 * Base of the HTTP client wrappers; HttpClientWrapper inherits nothing from it.
 */
public abstract class AbstractHttpWrapper {
}
