/*
 * Builds a picture from the bundled /dat/pics.dat: the file's three tables (record offsets,
 * run-length images, colours) are read once into static arrays, then a record gives a
 * background-filled canvas onto which decoded sub-images are drawn with their transforms. The
 * result is optionally flipped or rotated, has pure white pixels recoloured when the background is
 * white, and is resized by scaleImage, which averages colliding pixels and fills gaps from
 * neighbours. loadImage forwards to loadSprite only while ready is false; loadSprite sets ready
 * true on entry and false only after a complete build.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteLoader {
  /**
   * Byte offsets of records in pics.dat; null until the first loadSprite fills all three tables.
   */
  private static int[] recordOffsets = null;
  /**
   * Run-length images: two size bytes, then pairs of run length and colour index, read by
   * decodeImage.
   */
  private static byte[][] rawData = null;
  /**
   * ARGB colours indexed by the runs; entry 0 also replaces white pixels.
   */
  private static int[] colorTable = null;

  public static boolean ready = true;


  public static Image loadImage(String name, int flipMode, int scale) {
    if (!ready) return loadSprite(name, flipMode, scale);
    else return null;
  }

  private static Image loadSprite(String name, int flipMode, int scale) {
    ready = true;
    DataInputStream dis;
    Image srcImage = null;
    Image sprite = null;
    int imageWidth = 0;
    int imageHeight = 0;
    int backgroundR = 0;
    int backgroundG = 0;
    int backgroundB = 0;
    int prevIndex = -1;
    // Out-of-range flip codes fall back to 0, meaning no transform.
    if (flipMode < 0 || flipMode > 7) flipMode = 0;
    // Caps scale by heap size: with totalMemory of 1,500,000 bytes, scale is at most 15.
    if (Runtime.getRuntime().totalMemory() / 100000 < scale) // less memory
      scale = (int) Runtime.getRuntime().totalMemory() / 100000;

    /* tables from dat/pics.dat, read once: record offsets, run-length images, colours */
    dis = new DataInputStream(SpriteLoader.class.getResourceAsStream("/dat/pics.dat"));
    // Layout: a count byte and that many unsigned shorts, a count byte and for each image a length
    // short and its bytes, a count byte and that many ints. The stream is reopened afterwards so
    // skipBytes below counts from the file start; on later calls the first stream is still at the
    // start.
    if (recordOffsets == null) try {
      recordOffsets = new int[dis.read()];
      for (int i = 0; i < recordOffsets.length; i++) recordOffsets[i] = dis.readUnsignedShort();
      rawData = new byte[dis.read()][];
      for (int i = 0; i < rawData.length; i++) {
        rawData[i] = new byte[dis.readUnsignedShort()];
        dis.readFully(rawData[i]);
      }
      colorTable = new int[dis.read()];
      for (int i = 0; i < colorTable.length; i++) colorTable[i] = dis.readInt();
      dis.close();
      dis = new DataInputStream(SpriteLoader.class.getResourceAsStream("/dat/pics.dat"));
    } catch (Exception e) {
      System.err.println(">>> Error load tables from : /pics.dat");
    }

    /* loading from dat/pics.dat */
    try {
      // recordOffsets[0] is the byte offset of this picture's record inside pics.dat.
      dis.skipBytes(recordOffsets[0]);
      imageWidth = dis.read();
      imageHeight = dis.read();
      srcImage = Image.createImage(imageWidth, imageHeight);
      Graphics g = srcImage.getGraphics();
      backgroundR = dis.read();
      backgroundG = dis.read();
      backgroundB = dis.read();
      g.setColor(backgroundR, backgroundG, backgroundB);
      /* fill start image with background color */
      g.fillRect(0, 0, imageWidth, imageHeight);
      int subSpritesCount = dis.read();
      for (int i = 0; i < subSpritesCount; i++) {
        /* read info */
        int imageIndex = (dis.read()<<8)+dis.read();
        int yLow = dis.read();
        int transform = dis.read();
        // Position decoding: x and the y high part are the units and tens of codedXY, yLow the low
        // byte of y, e.g. codedXY 15 with yLow 4 gives x 5, y 260.
        int codedXY = dis.read();
        int x = codedXY/100 * 100;
        codedXY -= x;
        int yHigh = codedXY/10;
        int y = (yHigh<<8) + yLow;
        x = codedXY - yHigh * 10;
        /* decode sprite when index changes */
        if (prevIndex != imageIndex) {
          // Consecutive sub-images with the same index reuse the last decoded image.
          sprite = decodeImage(imageIndex);
          prevIndex = imageIndex;
        }
        /* draw sprite */
        g.drawRegion(sprite, 0, 0, sprite.getWidth(), sprite.getHeight(),
          transform, x, y, Graphics.TOP|Graphics.LEFT);
      }
      /* done with data */
      dis.close();
    } catch (Exception e) {
      // After a read failure the stream is closed and no picture is made: null, as when ready is set.
      System.err.println(">>> Error load Image from : /pics.dat");
      try { dis.close(); } catch (Exception e2) {}
      return null;
    }

    /* Flip needed */
    int[] tmpb = new int[imageWidth * imageHeight];
    // flipMode is a Sprite transform code; codes 4 to 7 include a quarter turn, so width and
    // height swap before the target image is made.
    if (flipMode > 0) {
      int temp;
      if (flipMode > 3) {
        temp = imageWidth;
        imageWidth = imageHeight;
        imageHeight = temp;
      }
      Image tempImage = Image.createImage(imageWidth, imageHeight);
      Graphics g = tempImage.getGraphics();
      g.drawRegion(srcImage, 0, 0, srcImage.getWidth(), srcImage.getHeight(), flipMode, 0, 0, Graphics.TOP | Graphics.LEFT);
      srcImage = tempImage;
      // The turned pixels still fit tmpb because swapping width and height keeps their product.
      srcImage.getRGB(tmpb, 0, imageWidth, 0, 0, imageWidth, imageHeight);
    } else {
      srcImage.getRGB(tmpb, 0, imageWidth, 0, 0, imageWidth, imageHeight);
    }
    /* replace white pixels when background is white */
    if (backgroundR == 255 && backgroundG == 255 && backgroundB == 255)
      for (int i = 0; i < imageWidth * imageHeight; i++)
        if (tmpb[i] == 0xFFFFFFFF)
          tmpb[i] = colorTable[0];

    /* scale needed */
    if (scale > 10 || scale < -10) {
      // Resizing runs only for scale above 10 or below -10; below -10 scaleImage clamps it to 1, a
      // tenth of the size.
      srcImage = Image.createRGBImage(tmpb, imageWidth, imageHeight, true);
      /* Resize image */
      srcImage = scaleImage(srcImage, scale);
      imageWidth = srcImage.getWidth();
      imageHeight = srcImage.getHeight();
      tmpb = new int[imageWidth * imageHeight];
      srcImage.getRGB(tmpb, 0, imageWidth, 0, 0, imageWidth, imageHeight);
    }

    ready = false;
    return Image.createRGBImage(tmpb, imageWidth, imageHeight, true);
  }

  private static Image scaleImage(Image srcImage, int scale) {
    /* scale is given in tenths and clamped to 1..20 */
    if (scale > 20) scale = 20;
    if (scale <= 0) scale = 1;
    int width = srcImage.getWidth();
    int height = srcImage.getHeight();
    // Sizes are in tenths: a 40-pixel width at scale 15 becomes 60.
    int newWidth = width * scale / 10;
    int newHeight = height * scale / 10;
    int[][] mRGB = new int[4][4];

    int[] srcRGB = new int[width * height];
    srcImage.getRGB(srcRGB, 0, width, 0, 0, width, height);
    int[] desRGB = new int[newWidth * newHeight];
    for (int i = 0; i < newWidth * newHeight; i++) desRGB[i] = 0;

    for (int i = 0; i < height; i++) {
      for (int j = 0; j < width; j++) {
        // Each source pixel is mapped forward: at scale 15, columns 0, 1, 2 land on 0, 1, 3,
        // leaving column 2 zero for the gap passes below, while at scale 5 columns 0 and 1 both
        // land on 0.
        int toX = j * scale / 10;
        int toY = i * scale / 10;
        // A cell already written is averaged channel by channel with the new pixel, a running
        // average in which later source pixels weigh more.
        if (desRGB[toX + toY * newWidth]!=0) {
          // Subtracting 0xFF000000 removes an opaque alpha; dividing by 65536 and 256 then splits
          // red, green and blue.
          mRGB[0][0] = desRGB[toX + toY * newWidth] - 0xFF000000;
          mRGB[0][1] = mRGB[0][0] / 65536;
          mRGB[0][2] = (mRGB[0][0] - (mRGB[0][1] << 16)) / 256;
          mRGB[0][3] = mRGB[0][0] - ((mRGB[0][1] << 16) + (mRGB[0][2] << 8));

          mRGB[1][0] = srcRGB[j + i * width] - 0xFF000000;
          mRGB[1][1] = mRGB[1][0] / 65536;
          mRGB[1][2] = (mRGB[1][0] - (mRGB[1][1] << 16)) / 256;
          mRGB[1][3] = mRGB[1][0] - ((mRGB[1][1] << 16) + (mRGB[1][2] << 8));

          for (int k = 1; k < 4; k++) mRGB[0][k] = (mRGB[0][k] + mRGB[1][k]) / 2 ;
          desRGB[toX + toY * newWidth] = 0xFF000000 + (mRGB[0][1] << 16) + (mRGB[0][2] << 8) + mRGB[0][3];
        } else desRGB[toX + toY * newWidth] = srcRGB[j + i * width];
      }
    }

    for (int i = 0; i < newHeight; i++) {
      for (int j = 0; j < newWidth; j++) {
        // Cells still zero after mapping are gaps, filled by three passes from neighbours.
        int tmp = i * newWidth + j;
        /* Antialiasing */
        if (j > 0 && i > 0 && j < newWidth - 1 && i < newHeight - 1 && desRGB[tmp] == 0 && desRGB[tmp + 1] == 0 && desRGB[tmp + newWidth] == 0) {
          // When the right and lower neighbours are also empty, the cell takes the average of its
          // four diagonal neighbours.
          mRGB[0][0] = desRGB[tmp - newWidth - 1] - 0xFF000000;
          mRGB[0][1] = mRGB[0][0] / 65536;
          mRGB[0][2] = (mRGB[0][0] - (mRGB[0][1] << 16)) / 256;
          mRGB[0][3] = mRGB[0][0] - ((mRGB[0][1] << 16) + (mRGB[0][2] << 8));

          mRGB[1][0] = desRGB[tmp - newWidth + 1] - 0xFF000000;
          mRGB[1][1] = mRGB[1][0] / 65536;
          mRGB[1][2] = (mRGB[1][0] - (mRGB[1][1] << 16)) / 256;
          mRGB[1][3] = mRGB[1][0] - ((mRGB[1][1] << 16) + (mRGB[1][2] << 8));

          mRGB[2][0] = desRGB[tmp + newWidth + 1] - 0xFF000000;
          mRGB[2][1] = mRGB[2][0] / 65536;
          mRGB[2][2] = (mRGB[2][0] - (mRGB[2][1] << 16)) / 256;
          mRGB[2][3] = mRGB[2][0] - ((mRGB[2][1] << 16) + (mRGB[2][2] << 8));

          mRGB[3][0] = desRGB[tmp + newWidth - 1] - 0xFF000000;
          mRGB[3][1] = mRGB[3][0] / 65536;
          mRGB[3][2] = (mRGB[3][0] - (mRGB[3][1] << 16)) / 256;
          mRGB[3][3] = mRGB[3][0] - ((mRGB[3][1] << 16) + (mRGB[3][2] << 8));

          for (int k = 1; k < 4; k++) mRGB[0][k] = (mRGB[0][k] + mRGB[1][k] + mRGB[2][k] + mRGB[3][k]) / 4 ;
          desRGB[tmp] = 0xFF000000 + (mRGB[0][1] << 16) + (mRGB[0][2] << 8) + mRGB[0][3];
        }

        /* vertical */
        if (i > 0 && i < newHeight - 1 && desRGB[tmp] == 0) {
          // A cell still empty takes the average of the cells above and below when both are
          // filled; the horizontal pass then does the same with left and right.
          if (desRGB[tmp - newWidth] != 0 && desRGB[tmp + newWidth] != 0) {
            mRGB[0][0] = desRGB[tmp - newWidth] - 0xFF000000;
            mRGB[0][1] = mRGB[0][0] / 65536;
            mRGB[0][2] = (mRGB[0][0] - (mRGB[0][1] << 16)) / 256;
            mRGB[0][3] = mRGB[0][0] - ((mRGB[0][1] << 16) + (mRGB[0][2] << 8));

            mRGB[1][0] = desRGB[tmp + newWidth] - 0xFF000000;
            mRGB[1][1] = mRGB[1][0] / 65536;
            mRGB[1][2] = (mRGB[1][0] - (mRGB[1][1] << 16)) / 256;
            mRGB[1][3] = mRGB[1][0] - ((mRGB[1][1] << 16) + (mRGB[1][2] << 8));

            for (int k = 1; k < 4; k++) mRGB[0][k] = (mRGB[0][k] + mRGB[1][k]) / 2 ;
            desRGB[tmp] = 0xFF000000 + (mRGB[0][1] << 16) + (mRGB[0][2] << 8) + mRGB[0][3];
          }
        }

        /* horizontal */
        if (j > 0 && j < newWidth - 1 && desRGB[tmp] == 0) {
          if (desRGB[tmp - 1] != 0 && desRGB[tmp + 1] != 0) {
            mRGB[0][0] = desRGB[tmp - 1] - 0xFF000000;
            mRGB[0][1] = mRGB[0][0] / 65536;
            mRGB[0][2] = (mRGB[0][0] - (mRGB[0][1] << 16)) / 256;
            mRGB[0][3] = mRGB[0][0] - ((mRGB[0][1] << 16) + (mRGB[0][2] << 8));

            mRGB[1][0] = desRGB[tmp + 1] - 0xFF000000;
            mRGB[1][1] = mRGB[1][0] / 65536;
            mRGB[1][2] = (mRGB[1][0] - (mRGB[1][1] << 16)) / 256;
            mRGB[1][3] = mRGB[1][0] - ((mRGB[1][1] << 16) + (mRGB[1][2] << 8));

            for (int k = 1; k < 4; k++) mRGB[0][k] = (mRGB[0][k] + mRGB[1][k]) / 2 ;
            desRGB[tmp] = 0xFF000000 + (mRGB[0][1] << 16) + (mRGB[0][2] << 8) + mRGB[0][3];
          }
        }
      }
    }

    return Image.createRGBImage(desRGB, newWidth, newHeight, true);
  }


  private static Image decodeImage(int index) {
    int where = 0;

    /* convert byte to char sequence for decoding */
    final StringBuffer sb = new StringBuffer();
    // Bytes become unsigned values, so -1 reads as 255.
    for (int i=0; i<rawData[index].length; i++) {
      int tmp = rawData[index][i]; if (tmp < 0) tmp += 256;
      sb.append((char)tmp);
    }

    /* get char sequence */
    char[] c = sb.toString().toCharArray();
    sb.setLength(0);

    /* decoding */
    int[] rgb = new int[c[0] * c[1]];
    // After the two size values come run length and colour index pairs: bytes 2, 1, 2, 5 give a
    // 2x1 image whose pixels are both colorTable[5].
    for (int i=2; i<c.length; i+=2) {
      for (int j=0; j<c[i]; j++) {
        rgb[where] = colorTable[c[i+1]];
        where++;
      }
    }

    /* return image */
    return Image.createRGBImage(rgb, c[0], c[1], true);
  }
}
