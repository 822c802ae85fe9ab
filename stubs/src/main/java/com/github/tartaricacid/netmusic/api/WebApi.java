// Stand-in for NetMusic's NetEase web API: fetches a song's lyric JSON over HTTP. The base address is the system
// property netmusic.api (NetEase's own by default).
package com.github.tartaricacid.netmusic.api;

import java.io.IOException;
import java.net.URI;
import java.net.http.*;
import java.time.Duration;

public class WebApi {
    private final HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

    public String lyric(long songId) throws IOException, InterruptedException {
        String base = System.getProperty("netmusic.api", "https://music.163.com");
        HttpRequest request = HttpRequest.newBuilder(URI.create(base + "/api/song/lyric?os=pc&id=" + songId + "&lv=-1&kv=-1&tv=-1"))
                .timeout(Duration.ofSeconds(10)).GET().build();
        HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
        if (response.statusCode() != 200) {
            throw new IOException("HTTP " + response.statusCode() + " for the lyrics of song " + songId);
        }
        return response.body();
    }
}
