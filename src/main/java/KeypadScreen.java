/*
 * Draws an entry line above an on-screen keypad of digits, letters, CLS and OK, and turns key
 * presses into edits of the entered text. paint and handleKey share static state: cursor picks the
 * highlighted cell, paint records that cell's character in selectedChar, and a select press in
 * handleKey appends whatever the last paint recorded. OK sets GameCanvas.state to 2 and sends a
 * page request with the option index, screen size, the option's code and the text.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Модуль экрана ввода ключа */
public final class KeypadScreen {
  // Перемриисвание клавиатуры, удаление, ок
  private static int selectedChar = '0';
  /**
   * Row-major grid index with ten cells per row; paint clamps it to 0..37, where 36 is CLS and 37
   * is OK.
   */
  private static int cursor = 0;
  public static String text = "";

  public static void paint(Graphics defaultGraphics, int width) {
    defaultGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    defaultGraphics.setColor(175, 168, 144);
    // The text is drawn in the light colour and then one pixel up and left in the dark colour,
    // giving a shadowed label centred in a 32-pixel band.
    defaultGraphics.drawString(text,
        width / 2,
        32 / 2 - defaultGraphics.getFont().getHeight() / 2,
        Graphics.HCENTER | Graphics.TOP);
    defaultGraphics.setColor(0x46462F);
    defaultGraphics.drawString(text,
        width / 2 - 1,
        32 / 2 - defaultGraphics.getFont().getHeight() / 2 - 1,
        Graphics.HCENTER | Graphics.TOP);

    /** keypad */
    defaultGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    final int kbH = defaultGraphics.getFont().getHeight() * 6 / 5; // keypad key height
    int count = '0';
    int i = 0;
    if (cursor < 0) cursor = 0; else if (cursor > 37) cursor = 37;
    defaultGraphics.setColor(0x6F765B);
    defaultGraphics.fillRect(width/2-5*kbH, defaultGraphics.getFont().getHeight() << 2, 10*kbH, kbH << 2);
    int y;
    // Four rows of ten cells start four font heights down; cells 0 to 35 get '0'..'9' then
    // 'A'..'Z', skipping ':' to '@', and cells 36 to 39 stay blank.
    for (y = (defaultGraphics.getFont().getHeight() << 2); y < (defaultGraphics.getFont().getHeight() << 2)+(kbH << 2); y += kbH) {
      for (int x = width / 2 - 5 * kbH; x < width / 2 + 5 * kbH; x += kbH) {
        defaultGraphics.setColor(0x46462F);
        defaultGraphics.drawRect(x, y, kbH, kbH);
        defaultGraphics.setColor(175, 168, 144);
        if (i == cursor) {defaultGraphics.setColor(220, 64, 64); selectedChar = count;}
        if (count <= 'Z') {
          defaultGraphics.drawChar((char)count, x + kbH / 2, y + kbH / 8, Graphics.HCENTER|Graphics.TOP);
          ++count;
          if (count >= ':' && count < 'A') count = 'A';
        }
        i++;
      }
    }
    defaultGraphics.setColor(0x6F765B);
    // y now lies just past the grid, so y - kbH is the last row; CLS covers columns 6-7 and OK
    // covers columns 8-9.
    defaultGraphics.fillRect(width / 2 + kbH + 1, y - kbH + 1, 2 * kbH - 1, kbH - 1);
    defaultGraphics.fillRect(width / 2 + 3 * kbH + 1, y - kbH + 1, 2 * kbH - 1, kbH - 1);
    if(cursor==36){defaultGraphics.setColor(220,64,64);}else{defaultGraphics.setColor(175, 168, 144);}
    defaultGraphics.drawString("CLS", width / 2 + 2 * kbH, y - kbH + kbH / 8, Graphics.HCENTER|Graphics.TOP);
    if(cursor==37){defaultGraphics.setColor(220,64,64);}else{defaultGraphics.setColor(175, 168, 144);}
    defaultGraphics.drawString("OK", width / 2 + 4*kbH, y - kbH + kbH / 8, Graphics.HCENTER|Graphics.TOP);
  }

  public static void handleKey(int keyCode) {
    // Digit key codes equal their characters ('0' is 48), so pressing 7 appends '7' and moves the
    // cursor to cell 7 by becoming the select code -5.
    if (keyCode>=Canvas.KEY_NUM0 && keyCode<=Canvas.KEY_NUM9) {selectedChar=keyCode; cursor=keyCode-Canvas.KEY_NUM0; keyCode=-5;}
    if (keyCode==-1) cursor-=10;
    if (keyCode==-2) cursor+=10;
    if (keyCode==-3) cursor-=1;
    if (keyCode==-4) cursor+=1;
    if (keyCode == -5) {
      if (cursor<=35) text=text+(char)selectedChar;
      // CLS and OK rewrite keyCode so the checks below act in the same call.
      if (cursor==36) keyCode=-6;
      if (cursor==37) keyCode=-7;
    }
    if (keyCode == -6) text="";
    if (keyCode == -7) {
      GameCanvas.state=2;
      Pages.request("GETPAGE:http://www.portal.example/f2me/twoact.php?p="+Options.selectedIndex
          +"&r="+Integer.toString(GameCanvas.screenWidth)+"X"+Integer.toString(GameCanvas.screenHeight)
          +"&c="+ Options.getCode(Options.selectedIndex).substring(2)
          +"&n="+text);
    }
  }
}
