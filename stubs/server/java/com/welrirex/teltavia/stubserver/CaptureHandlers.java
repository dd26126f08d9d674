/*
 * Part of the stand-in for the app's backend (stubs/server): recognising a photographed card.
 *   ocr.generalocr   CommentService.Generalocr -> OcrResponse (multipart: photo; data.code)
 * The stand-in does no text recognition: it reads the number from the 2D code printed on the
 * card beside it (zxing), which is what the photo of a card made for the stand-in carries.
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

final class CaptureHandlers implements Dispatcher.Area {
    /** The codes read from the photos, in order. */
    final List<String> recognised = new ArrayList<>();

    @Override
    public void register(Dispatcher d) {
        d.register("ocr.generalocr", this::generalOcr);
    }

    /** The number on the photographed card; a photo without a readable code is refused. */
    private JsonObject generalOcr(Req req) throws ServiceError {
        Req.Upload photo = req.files.get("photo");
        if (photo == null || photo.data.length == 0) {
            throw new ServiceError(ServiceError.FAILED, "请上传图片");
        }
        String code = read(photo.data);
        if (code == null) {
            throw new ServiceError(ServiceError.FAILED, "未能识别图片中的号码");
        }
        recognised.add(code);
        return Reply.ok(Json.obj("code", code));
    }

    private static String read(byte[] image) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(image));
            if (img == null) {
                return null;
            }
            int w = img.getWidth();
            int h = img.getHeight();
            int[] pixels = img.getRGB(0, 0, w, h, null, 0, w);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
            return new MultiFormatReader().decode(bitmap, hints).getText();
        } catch (IOException | NotFoundException e) {
            return null;
        }
    }
}
