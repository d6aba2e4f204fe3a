// Replacement server (stubs/server): the paths of the app's start (splash ad).
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

class StartRoutes {

    static void register(StubServer s) {
        s.route("getBillboardNoRequirement.do", req -> {
            Map<String, Object> map = StubServer.ok();
            map.put("url", s.state.splashAd == null ? "" : s.url(s.state.splashAd));
            return map;
        });
        // the ad picture: a plain one-colour placeholder
        s.route("ad/splash.png", req -> {
            BufferedImage image = new BufferedImage(36, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 36; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, 0xFF9933);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        });
    }
}
