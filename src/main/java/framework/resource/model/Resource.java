package framework.resource.model;

/**
 * An entry of ItemDownloadInfo's resource list; nothing reads its contents.
 */
public class Resource {
}
