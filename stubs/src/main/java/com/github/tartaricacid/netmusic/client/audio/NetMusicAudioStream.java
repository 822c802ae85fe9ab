// Stand-in for NetMusic's NetMusicAudioStream: decodes a URL's audio to 16-bit PCM with javax.sound (mp3spi for MP3).
package com.github.tartaricacid.netmusic.client.audio;

import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;

import javax.sound.sampled.*;

import net.minecraft.client.sounds.AudioStream;

public class NetMusicAudioStream implements AudioStream {
    private final AudioInputStream stream;

    public NetMusicAudioStream(URL url) throws IOException, UnsupportedAudioFileException {
        AudioInputStream source = AudioSystem.getAudioInputStream(url);
        AudioFormat format = source.getFormat();
        AudioFormat pcm = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, format.getSampleRate(), 16, format.getChannels(),
                format.getChannels() * 2, format.getSampleRate(), false);
        this.stream = AudioSystem.getAudioInputStream(pcm, source);
    }

    @Override
    public AudioFormat getFormat() {
        return stream.getFormat();
    }

    @Override
    public ByteBuffer read(int size) throws IOException {
        byte[] bytes = stream.readNBytes(size);
        return ByteBuffer.wrap(bytes);
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
}
