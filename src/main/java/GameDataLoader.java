import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class GameDataLoader{
    public static String defaultTitle = "";
    public static int roomsPerRow = 0;
    public static String pageLinkA = "";
    public static String pageLinkB = "";
    public static Image[] images = new Image[8];
    public static int[][] pictures = null;
    public static int[][] animations = null;
    public static int[][] platforms = null;
    public static int[][] objects = null;
    public static String[] objectNames = null;
    public static int[][] objectParams = null;
    public static String[] dialogs = null;
    public static int[] dialogCoords = new int[64];
    public static int[] setValues = new int[24];
    public static String[] mapTitles = null;
    public static int[] mapPictures = null;
    public static int[][] mapCells = null;

    public static void loadSetData() {
        StringBuffer buffer = new StringBuffer();
        DataInputStream stream = new DataInputStream(GameDataLoader.class.getResourceAsStream("dat/set.dat"));
        try {
            int totalLength = stream.read();
            int totalRead = 0;
            int amount = 0;
            buffer.setLength(0);

            while (totalRead < totalLength) {
                amount = stream.read();
                if (amount >= 192 && amount <= 255) {
                    amount += 848;
                }
                buffer.append((char)amount);
                totalRead++;
            }

            defaultTitle = buffer.toString();
            roomsPerRow = stream.read();

            amount = stream.read();
            for (int i = 0; i < 24; i++) {
                setValues[i] = stream.read();
            }

            amount = stream.read();
            amount += stream.read() << 8;

            buffer.setLength(0);
            buffer.append('\0');
            buffer.append('\u0004');
            buffer.append('\u00DC');
            buffer.append('\u00DC');
            buffer.append('\u00DC');
            buffer.append('\u0001');
            buffer.append('\u0007');
            buffer.append('\u000B');
            buffer.append("page://inf5");
            buffer.append('\u0005');

            buffer.append("\u043D\u0430\u0437\u0430\u0434");

            totalRead = 0;
            totalLength = amount;
            while (totalRead < totalLength) {
                amount = stream.read();
                if (amount >= 192 && amount <= 255) {
                    amount += 848;
                }
                buffer.append((char)amount);
                totalRead++;
            }
            pageLinkA = buffer.toString();

            amount = stream.read();
            amount += stream.read() << 8;

            buffer.setLength(0);
            buffer.append('\0');
            buffer.append('\u0004');
            buffer.append('\u00DC');
            buffer.append('\u00DC');
            buffer.append('\u00DC');
            buffer.append('\u0001');
            buffer.append('\u0007');
            buffer.append('\u000B');
            buffer.append("page://inf5");
            buffer.append('\u0005');

            buffer.append("\u043D\u0430\u0437\u0430\u0434");

            totalRead = 0;
            totalLength = amount;
            while (totalRead < totalLength) {
                amount = stream.read();
                if (amount >= 192 && amount <= 255) {
                    amount += 848;
                }
                buffer.append((char)amount);
                totalRead++;
            }
            pageLinkB = buffer.toString();

            buffer.setLength(0);
        }
        catch (Exception ex) {
            System.err.println("ERROR in set.dat " + ex);
        }
        finally {
            try {
                stream.close();
            }
            catch (Exception ex) {
            }
        }

        System.gc();
        try {
            Thread.sleep(10);
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public static void loadSmallImages() {
        for (int i = 0; i < 7; i++) {
            try {
                images[i] = Image.createImage("/dat/img" + Integer.toString(i) + "8.png");
            } catch (IOException ex) {
                images[i] = null;
            }
        }

        System.gc();
        try {
            Thread.sleep(10);
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public static void loadLargeImages() {
        for (int i = 0; i < 7; i++) {
            try {
                images[i] = Image.createImage("/dat/img" + Integer.toString(i) + "16.png");
            } catch (IOException ex) {
                images[i] = null;
            }
        }

        System.gc();
        try {
            Thread.sleep(10);
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public static void loadPictures() {
        DataInputStream stream = new DataInputStream(GameDataLoader.class.getResourceAsStream("dat/pic.dat"));
        try {
            int amount = stream.read() + (stream.read() << 8);
            pictures = new int[amount][];
            while ((amount = stream.read()) != -1) {
                int picIndex = amount + (stream.read() << 8);

                int sizeX = stream.read();
                int sizeY = stream.read();
                pictures[picIndex] = new int[(sizeX * sizeY << 1) + 2];
                pictures[picIndex][0] = sizeX;
                pictures[picIndex][1] = sizeY;
                for (int i = 0; i < sizeX * sizeY; i++) {
                    amount = stream.read() + (stream.read() << 8);
                    pictures[picIndex][(i << 1) + 2] = amount / 8000;
                    pictures[picIndex][(i << 1) + 3] = amount - pictures[picIndex][(i << 1) + 2] * 8000;
                }
            }
        }
        catch (Exception ex) {
            System.err.println("ERROR in pic.dat " + ex);
        }
        finally {
            try {
                stream.close();
            }
            catch (Exception ex) {
            }
        }

        System.gc();
        try {
            Thread.sleep(10);
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public static void loadAnimations() {
        DataInputStream stream = new DataInputStream(GameDataLoader.class.getResourceAsStream("dat/anm.dat"));
        try {
            int amount = stream.read();
            animations = new int[amount][19];
            while ((amount = stream.read()) != -1) {
                for (int i = 0; i < 19; i++) {
                    animations[amount][i] = 0;
                }

                animations[amount][0] = stream.read();
                animations[amount][1] = stream.read();

                int totalPictures = stream.read();
                animations[amount][2] = totalPictures;
                for (int i = 0; i < totalPictures; i++) {
                    int picCompound = stream.read() + (stream.read() << 8);
                    animations[amount][(i << 1) + 3] = picCompound / 8000;
                    animations[amount][(i << 1) + 4] = picCompound - animations[amount][(i << 1) + 3] * 8000;
                }
            }
        }
        catch (Exception ex) {
            System.err.println("ERROR in anm.dat " + ex);
        }
        finally {
            try {
                stream.close();
            }
            catch (Exception ex) {
            }
        }

        System.gc();
        try {
            Thread.sleep(10);
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public static void loadPlatforms() {
        DataInputStream stream = new DataInputStream(GameDataLoader.class.getResourceAsStream("dat/plf.dat"));
        try {
            int totalPlatforms = stream.read();
            platforms = new int[totalPlatforms][13];
            int amount = 0;
            while ((amount = stream.read()) != -1) {
                for (int i = 0; i < 12; i++) {
                    platforms[amount][i] = stream.read();
                }

                platforms[amount][12] = stream.read() - 2;
            }
        }
        catch (Exception ex) {
            System.err.println("ERROR in plf.dat " + ex);
        }
        finally {
            try {
                stream.close();
            }
            catch (Exception ex) {
            }
        }

        System.gc();
        try {
            Thread.sleep(10);
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public static void loadObjects() {
        StringBuffer buffer = new StringBuffer();
        DataInputStream stream = new DataInputStream(GameDataLoader.class.getResourceAsStream("dat/obj.dat"));
        try {
            int amount = stream.read() + (stream.read() << 8);
            objects = new int[amount][13];
            objectNames = new String[amount];
            objectParams = new int[amount][26];
            objectNames[0] = "\u041D\u0418\u0427\u0415\u0413\u041E";
            objectNames[1] = "\u041D\u0418\u0427\u0415\u0413\u041E";
            while ((amount = stream.read()) != -1) {
                int objIndex = amount + (stream.read() << 8);

                for (int i = 0; i < 12; i++) {
                    objects[objIndex][i] = stream.read();
                }

                objects[objIndex][12] = stream.read() - 2;

                int totalNameLength = stream.read();
                buffer.setLength(0);

                for (int i = 0; i < totalNameLength; i++) {
                    amount = stream.read();
                    if (amount >= 192 && amount <= 255) {
                        amount += 848;
                    }

                    buffer.append((char)amount);
                }

                objectNames[objIndex] = buffer.toString();

                objectParams[objIndex][0] = stream.read();

                for (int i = 0; i < 6; i++) {
                    objectParams[objIndex][(i << 1) + 1] = stream.read();

                    int argLow = stream.read();
                    int argHigh = stream.read();
                    objectParams[objIndex][(i << 1) + 2] = argLow + (argHigh << 8);
                }

                int collisionLow = stream.read();
                int collisionHigh = stream.read();
                objectParams[objIndex][13] = collisionLow + (collisionHigh << 8);

                for (int i = 0; i < 6; i++) {
                    objectParams[objIndex][(i << 1) + 14] = stream.read();
                    int paramLow = stream.read();
                    int paramHigh = stream.read();
                    objectParams[objIndex][(i << 1) + 15] = paramLow + (paramHigh << 8);
                }
            }
        }
        catch (Exception ex) {
            System.err.println("ERROR in obj.dat " + ex);
        }
        finally {
            try {
                stream.close();
            }
            catch (Exception ex) {
            }
        }

        buffer.setLength(0);
        System.gc();

        try {
            Thread.sleep(10);
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public static void loadMaps() {
        StringBuffer buffer = new StringBuffer();
        DataInputStream stream = new DataInputStream(GameDataLoader.class.getResourceAsStream("dat/map.dat"));
        try {
            int amount = stream.read();
            mapTitles = new String[amount];
            mapPictures = new int[amount];
            mapCells = new int[amount][];
            int mapIndex = 0;
            while ((mapIndex = stream.read()) != -1) {
                int titleLength = stream.read();
                buffer.setLength(0);

                for (int i = 0; i < titleLength; i++) {
                    amount = stream.read();
                    if (amount >= 192 && amount <= 255) {
                        amount += 848;
                    }

                    buffer.append((char)amount);
                }

                mapTitles[mapIndex] = buffer.toString();
                mapPictures[mapIndex] = stream.read() + (stream.read() << 8);

                mapCells[mapIndex] = new int[80 * 52];
                for (int i = 0; i < 80 * 52; i++) {
                    mapCells[mapIndex][i] = stream.read();
                }
            }
        }
        catch (Exception ex) {
            System.err.println("ERROR in map.dat " + ex);
        }
        finally {
            try {
                stream.close();
            }
            catch (Exception ex) {
            }
        }

        buffer.setLength(0);
        System.gc();

        try {
            Thread.sleep(10);
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public static void loadDialogs() {
        StringBuffer buffer = new StringBuffer();
        DataInputStream stream = new DataInputStream(GameDataLoader.class.getResourceAsStream("dat/dia.dat"));
        try {
            for (int i = 0; i < 64; i += 2) {
                int coord = stream.read() + (stream.read() << 8);
                dialogCoords[i] = coord / 8000;
                dialogCoords[i + 1] = coord - dialogCoords[i] * 8000;
            }

            int dialogCount = stream.read();
            dialogs = new String[dialogCount];
            buffer.setLength(0);
            int dialogIndex = 0;
            while ((dialogIndex = stream.read()) != -1) {
                int textLength = stream.read() + (stream.read() << 8);

                buffer.setLength(0);
                buffer.append('\0');
                buffer.append('\u0004');
                buffer.append('\u00DC');
                buffer.append('\u00DC');
                buffer.append('\u00DC');
                buffer.append('\u0006');
                buffer.append('\0');
                buffer.append('\0');

                for (int i = 0; i < textLength; i++) {
                    int charCode = stream.read();
                    if (charCode >= 192 && charCode <= 255) {
                        charCode += 848;
                    }
                    buffer.append((char)charCode);
                }

                dialogs[dialogIndex] = buffer.toString();
            }
        }
        catch (Exception ex) {
            System.err.println("ERROR in dia.dat " + ex);
        }
        finally {
            try {
                stream.close();
            }
            catch (Exception ex) {
            }
        }

        buffer.setLength(0);
        System.gc();

        try {
            Thread.sleep(10);
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
}
