/*
 * Constant sets of ZXing barcode formats, one EnumSet for each family, in a class that is never
 * instantiated.
 */
package com.google.zxing.decoder;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

/**
 * The barcode formats the scanner tries, grouped by symbology family; DecodeThread hands their
 * union to the reader.
 */
public final class DecodeFormats {

    /**
     * Retail product codes: the UPC and EAN variants plus the two RSS forms.
     */
    public static final Collection<BarcodeFormat> PRODUCT_FORMATS = EnumSet.of(BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14,
            BarcodeFormat.RSS_EXPANDED);
    /**
     * Linear (one-dimensional) symbologies that are not in the retail set.
     */
    public static final Collection<BarcodeFormat> INDUSTRIAL_FORMATS = EnumSet.of(BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
    /**
     * Each two-dimensional family gets its own single-format set, so a caller can include or leave
     * out one symbology at a time.
     */
    public static final Collection<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);
    public static final Collection<BarcodeFormat> DATA_MATRIX_FORMATS = EnumSet.of(BarcodeFormat.DATA_MATRIX);
    public static final Collection<BarcodeFormat> AZTEC_FORMATS = EnumSet.of(BarcodeFormat.AZTEC);
    public static final Collection<BarcodeFormat> PDF417_FORMATS = EnumSet.of(BarcodeFormat.PDF_417);

    /**
     * A private constructor, because only the static sets are meant to be used.
     */
    private DecodeFormats() {
    }
}
