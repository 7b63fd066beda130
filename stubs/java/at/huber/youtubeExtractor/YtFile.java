/*
 * Stand-in for android-youtubeExtractor (HaarigerHarald), written for this build; not the
 * library's code. One extracted stream: its URL.
 */
package at.huber.youtubeExtractor;

public class YtFile {
    private final String url;

    public YtFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
