/*
 * Turns a string into a Data Matrix bitmap. encode validates the arguments, lets the library's
 * high-level encoder produce codewords, picks a symbol that fits for the chosen shape, appends
 * error correction and lays the bits into the data area. placeModules then rebuilds the full
 * symbol by wrapping each data region in its solid and alternating edge lines. scaleMatrix
 * enlarges that module grid by a whole-number factor and centres it in the requested size. Each
 * call builds its own matrices, so nothing is shared between calls.
 */
package datamatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.google.zxing.qrcode.encoder.ByteMatrix;

import java.util.Map;

public final class DataMatrixWriter implements Writer {
    /**
     * Integer scaling keeps every module the same pixel size, and the leftover pixels become
     * padding split between both sides. Example: a 12x12 symbol asked for at 100x90 gives multiple
     * min(8, 7) = 7 and an 84x84 image area, with leftPadding (100-84)/2 = 8 and topPadding
     * (90-84)/2 = 3.
     */
    private static BitMatrix scaleMatrix(ByteMatrix matrix, int width, int height) {
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        // Clamping to the symbol size keeps multiple at least 1, so a zero or tiny request never
        // yields a zero scale.
        int outputWidth = Math.max(width, matrixWidth);
        int outputHeight = Math.max(height, matrixHeight);
        int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
        int leftPadding = (outputWidth - matrixWidth * multiple) / 2;
        int topPadding = (outputHeight - matrixHeight * multiple) / 2;
        BitMatrix output;
        if (height >= matrixHeight && width >= matrixWidth) {
            output = new BitMatrix(width, height);
        } else {
            // Requested size is too small: use the symbol's own size without padding
            output = new BitMatrix(matrixWidth, matrixHeight);
            // In this branch multiple is always 1, because the clamped output equals the symbol
            // size in at least one direction.
            leftPadding = 0;
            topPadding = 0;
        }
        // Starts from an all-light image, so only dark modules need writing.
        output.clear();
        int inputY = 0;
        int outputY = topPadding;
        while (inputY < matrixHeight) {
            int outputX = leftPadding;
            int inputX = 0;
            while (inputX < matrixWidth) {
                // Each dark module becomes a multiple-by-multiple block at its scaled position,
                // and light modules leave the background as it is.
                if (matrix.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
                inputX++;
                outputX += multiple;
            }
            inputY++;
            outputY += multiple;
        }
        return output;
    }

    /**
     * Expands the data-only placement grid into the full symbol. matrixX and matrixY track the
     * output position, which runs ahead of the data coordinates by the edge lines written so far.
     * Example: a 10x10 symbol with one 8x8 data region gives an alternating top row, then eight
     * rows of one solid cell, eight data bits and one alternating cell, then a solid bottom row.
     */
    private static BitMatrix placeModules(DefaultPlacement placement, SymbolInfo symbolInfo, int width, int height) {
        int symbolWidth = symbolInfo.getSymbolDataWidth();
        int symbolHeight = symbolInfo.getSymbolDataHeight();
        ByteMatrix matrix = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());
        int matrixY = 0;
        for (int y = 0; y < symbolHeight; y++) {
            // Alternating pattern on the top edge of each region
            if (y % symbolInfo.matrixHeight == 0) {
                int matrixX = 0;
                for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
                    // Even columns are dark, so the row starts dark at the left corner.
                    matrix.set(matrixX, matrixY, x % 2 == 0);
                    matrixX++;
                }
                matrixY++;
            }
            int matrixX = 0;
            for (int x = 0; x < symbolWidth; x++) {
                // Solid line on the left edge of each region
                if (x % symbolInfo.matrixWidth == 0) {
                    matrix.set(matrixX, matrixY, true);
                    matrixX++;
                }
                // getBit reads the module that the placement pass assigned to data position (x,
                // y).
                matrix.set(matrixX, matrixY, placement.getBit(x, y));
                int nextX = matrixX + 1;
                int regionWidth = symbolInfo.matrixWidth;
                // Alternating pattern on the right edge of each region
                if (x % regionWidth == regionWidth - 1) {
                    // Dark on even data rows and light on odd ones; matrixX then skips both the
                    // data cell and this edge cell.
                    matrix.set(nextX, matrixY, y % 2 == 0);
                    matrixX += 2;
                } else {
                    matrixX = nextX;
                }
            }
            int nextY = matrixY + 1;
            int regionHeight = symbolInfo.matrixHeight;
            // Solid line on the bottom edge of each region
            if (y % regionHeight == regionHeight - 1) {
                int lineX = 0;
                for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
                    matrix.set(lineX, nextY, true);
                    lineX++;
                }
                // Skips past the data row and the solid row just written.
                matrixY += 2;
            } else {
                matrixY = nextY;
            }
        }
        return DataMatrixWriter.scaleMatrix(matrix, width, height);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        // Passes null hints, which leaves the shape at FORCE_NONE.
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) {
        // Validation runs before any encoding, in this order: empty contents, wrong format,
        // negative size. A zero width or height is allowed and produces an image the size of the
        // symbol.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got ".concat(String.valueOf(format)));
        }
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + "x" + height);
        }
        // FORCE_NONE is used unless the hints supply a DATA_MATRIX_SHAPE value; a value of another
        // type there fails the cast.
        SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
        if (hints != null) {
            SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
            if (requestedShape != null) {
                shape = requestedShape;
            }
            // Size hints are looked up but not passed on
            Dimension minSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
            Dimension maxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
        }
        String encoded = HighLevelEncoder.encodeHighLevel(contents, shape, null, null);
        // The length of the encoded string decides the symbol. lookup gets it with the same shape,
        // no size bounds, and true, so that it fails instead of returning null when nothing fits.
        SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, null, null, true);
        // Appends the error-correction codewords for that symbol; placement works on the combined
        // string.
        String codewords = ErrorCorrection.encodeECC200(encoded, symbolInfo);
        DefaultPlacement placement = new DefaultPlacement(codewords, symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
        // place must run before placeModules reads bits through getBit.
        placement.place();
        return DataMatrixWriter.placeModules(placement, symbolInfo, width, height);
    }
}
