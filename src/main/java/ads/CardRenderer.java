/*
 * Static drawing helpers that render onto one shared Canvas through one shared Paint. Setters
 * store style in static fields, and width setters scale by density. The shape and text methods
 * copy those fields into the Paint just before drawing. Text size, shadow layer, cap, join and
 * dash go straight onto the Paint and persist. canvas must be set before any draw call, and
 * drawMarkedText draws each same-colored run of its text through drawText.
 */
package ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public abstract class CardRenderer {
  // globals
  public static final int cardWidth = 220;
  public static final int cardHeight = 218;
  public static final int tableWidth = 680;
  public static final int handOffset = 120;
  
  public static final int colors[] = { 0xff000000, 0xffff0000, 0xffff0000, 0xff000000 };
  public static final String suits[] = { "C", "D", "H", "S" };
  public static final String ranks[] = { "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A" };
  public static Bitmap bitmaps[], cardBitmap;
  public static DashPathEffect dsh;
  public static Rect bitmapBounds[];
  public static String popupText, messageText;
  
  /**
   * Two slots beyond the 256 visible characters that drawMarkedText collects.
   */
  public static final char[] textBuffer = new char[258];
  /**
   * Shared by all helpers: drawLine, fillRect, drawRoundRect and drawText reset the Paint's color
   * and the settings they use, while drawBitmap resets nothing.
   */
  public static final Paint paint = new Paint();
  public static final Rect rect = new Rect();
  public static final RectF rectF = new RectF();
  public static final Point anchorPoint = new Point();
  public static Point cursorPoint = new Point();
  public static final Point scratchPoint = new Point();
  
  public static long startTime = 0;
  public static long messageUntil = 0;
  public static int color = 0xffffffff; // white
  public static int loadingColor = -1;
  // The sound queued for the end of the frame: soundIndex, played soundPlays times; 0 plays: none.
  public static int soundPlays = 0;
  public static int soundIndex = 12;
  public static int maxLevel = 5;
  public static boolean animating = false;
  public static int gridSize, handSize, suitIndex;
  public static int shadowDx1 = 0;
  public static int shadowDy1 = 0;
  public static int shadow_color = 0xff0f0f0f;
  public static int border_width = 0;
  public static int border_color = 0xffff00ff;
  public static int outline_width = 0;
  public static int outline_color = 0xff00FFFF;
  public static final float alpha = 1f; // multiplier for the alpha channel of set colors
  public static float sizeScale = 1f;
  public static float textScale = 1f;
  public static float density = 1f; // scale for stroke widths and text sizes
  public static float strokeWidth = 1f;
  public static Canvas canvas;
  public static Typeface typefaceRegular, typefaceRank;
  
  public static void clearCanvas() {
    canvas.drawColor(-13487361);
  }

  public static void drawBitmap(int index, float x, float y) {
    canvas.drawBitmap(bitmaps[index], x, y, paint);
  }

  public static void drawLine(int x1, int y1, int x2, int y2) {
    Paint p = paint;
    p.setColor(color);
    p.setStrokeWidth(strokeWidth);
    canvas.drawLine(x1, y1, x2, y2, p);
  }

  public static void fillRect(float left, float top, float right, float bottom) {
    Paint p = paint;
    p.setColor(color);
    p.setStrokeWidth(strokeWidth);
    p.setStyle(Paint.Style.FILL);
    canvas.drawRect(left, top, right, bottom, p);
  }

  /**
   * fill sits between top and right in the parameter list; rx and ry are the corner radii.
   */
  public static void drawRoundRect(int left, int top, boolean fill, int right, int bottom, int rx, int ry) {
    Paint p = paint;
    p.setColor(color);
    p.setStrokeWidth(strokeWidth);
    p.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
    RectF bounds = rectF;
    bounds.left = left;
    bounds.top = top;
    bounds.right = right;
    bounds.bottom = bottom;
    canvas.drawRoundRect(bounds, rx, ry, p);
  }

  // hAlign/vAlign: negative = left/top, 0 = center, positive = right/bottom
  public static void drawText(float x, float y, int hAlign, int vAlign, String text) {
    Paint p = paint;
    p.setTextAlign(hAlign < 0 ? Paint.Align.LEFT : hAlign == 0 ? Paint.Align.CENTER : Paint.Align.RIGHT);
    Rect bounds = rect;
    p.getTextBounds(text, 0, text.length(), bounds);
    // y is the baseline and bounds are relative to it. vAlign 0 subtracts centerY: top -30 and
    // bottom 6 give -12, so y grows by 12 and the glyphs center on the given y. A positive vAlign
    // raises the baseline by the height; a negative one keeps y.
    if (vAlign == 0) {
      y -= bounds.centerY();
    } else if (vAlign > 0) {
      y -= bounds.height();
    }
    // shadow pass
    if (shadowDx1 > 0 || shadowDy1 > 0) {
      p.setColor(shadow_color);
      p.setStyle(Paint.Style.STROKE);
      if (border_width > 0) {
        p.setStrokeWidth(border_width + outline_width);
        canvas.drawText(text, x, y, p);
      }
      if (outline_width > 0) {
        p.setStrokeWidth(outline_width);
        canvas.drawText(text, x, y, p);
      }
      p.setStyle(Paint.Style.FILL);
      canvas.drawText(text, x, y, p);
    }
    if (border_width > 0) {
      p.setColor(border_color);
      p.setStyle(Paint.Style.STROKE);
      // Adding outline_width lets the border ring extend past the outline drawn over it.
      p.setStrokeWidth(border_width + outline_width);
      canvas.drawText(text, x, y, p);
    }
    if (outline_width > 0) {
      p.setColor(outline_color);
      p.setStyle(Paint.Style.STROKE);
      p.setStrokeWidth(outline_width);
      canvas.drawText(text, x, y, p);
    }
    p.setColor(color);
    p.setStyle(Paint.Style.FILL);
    canvas.drawText(text, x, y, p);
  }

  public static void drawLabel(int x, int y, int hAlign, int vAlign, String text) {
    drawText((float) x, (float) y, hAlign, vAlign, text);
  }

  // scales the alpha channel of the color by the global alpha
  public static int applyAlpha(int c) {
    // The mask keeps the alpha byte within 0–255 despite the sign-extending shift; with alpha
    // fixed at 1f, 0x80FF0000 keeps alpha 128 and comes back unchanged.
    return c & 0xffffff | Math.round((c >> 24 & 0xff) * alpha) << 24;
  }

  public static int textWidth(String text) {
    Paint p = paint;
    Rect bounds = rect;
    p.getTextBounds(text, 0, text.length(), bounds);
    return bounds.width();
  }

  // draws text with inline markup: "^#RRGGBB" switches the color, "^~#" restores the original color
  public static void drawMarkedText(float x, float y, int hAlign, int vAlign, String text) {
    int length = text.length();
    int pos = 0;
    int count = 0;
    char[] chars = textBuffer;
    // collect the visible characters without markup
    while (pos < length && count < 256) {
      if (text.charAt(pos) == '^') {
        if (++pos >= length) {
          break;
        }
        pos += text.charAt(pos) == '#' ? 6 : text.charAt(pos) == '~' ? 1 : 0;
      } else {
        chars[count] = text.charAt(pos);
        count++;
      }
      pos++;
    }
    Paint p = paint;
    p.setTextAlign(Paint.Align.LEFT);
    // Alignment uses the rounded advance width of all visible text, so the runs can then be drawn
    // left-aligned from a moving x.
    int width = (int) (p.measureText(chars, 0, count) + 0.5F);
    if (hAlign == 0) {
      x -= width / 2.0F;
    } else if (hAlign > 0) {
      x -= width;
    }
    Rect bounds = rect;
    p.getTextBounds(chars, 0, count, bounds);
    if (vAlign == 0) {
      y -= bounds.centerY();
    } else if (vAlign > 0) {
      y -= bounds.height();
    }
    int savedColor = color;
    int visible = 0;
    int runStart = 0;
    // At each '^' or at the end, the pending run chars[runStart, visible) is drawn with vAlign -1,
    // so the y adjusted above is used as-is, and x then advances by the run's width.
    for (int i = 0; i <= length && visible <= count; i++) {
      boolean atEnd = i >= length;
      if (!atEnd && text.charAt(i) != '^') {
        visible++;
      } else {
        if (visible > runStart) {
          int runLength = visible - runStart;
          drawText(x, y, -1, -1, new String(chars, runStart, runLength));
          x += p.measureText(chars, runStart, runLength);
          runStart = visible;
        }
        if (atEnd) {
          break;
        }
        int next = i + 1;
        if (next >= length) {
          break;
        }
        if (text.charAt(next) == '#') {
          int end = i + 8;
          // Stops when the six digits would reach or pass the end, since then no character remains
          // to draw in the new color.
          if (end >= length) {
            break;
          }
          // ~0xffffff is 0xff000000: the digits give RGB and the entry color gives alpha, so
          // "^#00FF00" with an opaque entry color yields 0xff00ff00. i += 7 plus the loop's i++
          // lands just past the digits.
          color = Integer.parseInt(text.substring(i + 2, end), 16) | ~0xffffff & savedColor;
          i += 7;
          runStart = visible;
        } else if (text.charAt(next) == '~') {
          // The loop's i++ skips the character after '~' either way, as the first pass does; only
          // a '#' there restores the entry color.
          i += 2;
          if (i >= length) {
            break;
          }
          if (text.charAt(i) == '#') {
            color = savedColor;
          }
        } else {
          i = next;
        }
      }
    }
    color = savedColor;
  }

  public static void setColor(int c) {
    color = applyAlpha(c);
  }

  public static void setStrokeStyle(int cap, int join, int dashed) {
    Paint p = paint;
    p.setStrokeCap(cap == 0 ? Paint.Cap.BUTT : cap == 1 ? Paint.Cap.ROUND : Paint.Cap.SQUARE);
    p.setStrokeJoin(join == 0 ? Paint.Join.BEVEL : join == 1 ? Paint.Join.MITER : Paint.Join.ROUND);
    // cap and join each map 0, 1 and any other value to three Paint constants; a nonzero dashed
    // uses dsh, which must already be set.
    p.setPathEffect(dashed == 0 ? null : dsh);
  }

  public static void setStrokeWidth(int width) {
    // Rounds half up after scaling: width 3 at density 1.5 gives 4.5 + 0.5, so 5.
    strokeWidth = (int) (width * density + 0.5F);
  }

  public static void setOutline(int width, int c) {
    outline_width = (int) (width * density + 0.5F);
    outline_color = applyAlpha(c);
  }

  public static void setShadow(int dx, int dy) {
    shadowDx1 = dx;
    shadowDy1 = dy;
    shadow_color = -1356914913;
    // The blur radius is dx + dy, and the layer stays on the Paint for later draws; a radius of 0,
    // as from setShadow(0, 0), removes it.
    paint.setShadowLayer(dx + dy, dx, dy, -1356914913);
  }

  public static void setBorder(int width, int c) {
    border_width = (int) (width * density + 0.5F);
    border_color = applyAlpha(c);
  }

  public static void setTextSize(int size) {
    paint.setTextSize((int) (size * density + 0.5F));
  }

  // fills the rect with six nested, progressively lighter layers
  public static void drawGlow(Rect bounds, boolean gray) {
    for (int i = 0; i < 6; i++) {
      // shade runs from 5 to 255 in steps of 50 as each layer is inset one more pixel per side.
      // Blue is shade when gray, else (5 - i) * i, so i = 2 gives 0xff696969 or 0xff696906. color
      // is left at the last layer's value.
      int shade = i * 50 + 5;
      setColor(shade << 8 | (shade << 16 | 0xff000000) | (gray ? shade : (5 - i) * i));
      fillRect(bounds.left + i, bounds.top + i, bounds.right - i, bounds.bottom - i);
    }
  }
}
