/* Part of the learning-platform server stand-in (see LearningServer): lesson files for download and offline study records (issue 19). */
package stubserver;

import com.alibaba.fastjson.JSONArray;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import static stubserver.LearningServer.*;

/**
 * The lesson files: the video of a lesson of courseware id N ("courseHours", cw_id N, length
 * minute:second) is served at /app/media/course/N.mp4 as a small MP4 file the server makes. A
 * download that resumes asks for the rest of it (LearningServer answers "Range: bytes=N-").
 */
final class DownloadApi {

    private DownloadApi() {
    }

    static void register(LearningServer s) {
        s.onPage("/app/media/course/", (req, user) -> {
            String name = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".mp4", "");
            JSONArray found = filter(s.state.getJSONArray("courseHours"), "cw_id", name);
            return found.isEmpty() ? null : new Raw("video/mp4",
                    mp4(found.getJSONObject(0).getIntValue("minute") * 60 + found.getJSONObject(0).getIntValue("second")));
        });
    }

    /** An MP4 file: the file type box, a movie header giving the length, and the media data box padding it to some kilobytes. */
    static byte[] mp4(int seconds) {
        int media = 8 + seconds * 512;
        ByteBuffer b = ByteBuffer.allocate(24 + 116 + media);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(512).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII));
        b.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(seconds * 1000).putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        for (int v : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) {
            b.putInt(v);
        }
        b.put(new byte[24]).putInt(2);
        b.putInt(media).put("mdat".getBytes(StandardCharsets.US_ASCII));
        return b.array();
    }
}
