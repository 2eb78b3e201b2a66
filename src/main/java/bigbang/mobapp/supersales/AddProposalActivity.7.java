/*
 * Builds a printable tax proposal as an A4 PDF using iText. It draws on the company profile JSON
 * from the session, the chosen customer's JSON, the line items in listPP and the totals held in
 * fields. createPDF first builds every block as its own PdfPTable: company header, office address
 * and GSTIN, title, customer and proposal-number panel, item grid, totals, notes and declaration,
 * then terms and signature. It adds them to the document only at the end, top to bottom in that
 * order. The item grid's columns follow SGST_IGST and the proposal number follows isEdit,
 * seriesPrefix and seriesPostfix, so these fields, listPP, total and GrossTotal must be set before
 * createPDF runs. Errors are printed and swallowed, and the document is closed in finally on every
 * path.
 */
package bigbang.mobapp.supersales;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.EditText;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.utils.NumberToWord;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.DottedLineSeparator;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses session, setting and db, which are not declared here and so come from BaseActivity. They
 * supply company details, proposal settings and product or customer lookups. The private fields
 * below hold the proposal state that createPDF reads when it renders.
 */
public class AddProposalActivity extends BaseActivity {




    /**
     * Injected by ButterKnife binding. createPDF reads its current text as the free-form note
     * under the fixed notice, so the view must be bound before a PDF is generated.
     */
    @BindView(R.id.etxt_pro_description)
    EditText eTxtDescription;



    /**
     * Precomputed totals that createPDF only reads. total appears as GRAND TOTAL and as the amount
     * in words, and GrossTotal appears in the "Total" row.
     */
    private double total = 0, GrossTotal = 0;

    /**
     * Used for the printed proposal number only when isEdit is true.
     */
    private String seriesPrefix;
    /**
     * Appended to either the settings format or seriesPrefix to form the proposal number.
     */
    private int seriesPostfix;
    /**
     * Chooses the source of the number's leading part. A new proposal takes the current settings
     * format, and an edited one keeps its stored seriesPrefix.
     */
    private boolean isEdit;

    /**
     * Line items rendered one row each in the item grid. Each row's net amount comes straight from
     * the item and is not recomputed here.
     */
    private ArrayList<ProposalProduct> listPP;


    /**
     * Tax layout switch read twice: once for the column widths and once for the header and row
     * cells. The two must stay in step so every row fills the table exactly.
     */
    private int SGST_IGST;


    /**
     * Writes the whole proposal to filePath. jsonObject1 is the customer record and must hold
     * "ID", "Name" and an "AddressList" with at least one entry whose "Type" is "1". Every table
     * is built first and added to the document only at the end. Any failure before that point is
     * caught, so nothing has been added yet. The file is still closed.
     */
    private void createPDF(final String filePath, JSONObject jsonObject1) {
        // Starts with iText's default page size. A4 is set below, before open(), so the first page
        // uses it.
        Document document = new Document();

        // Left null until getInstance succeeds, so finally closes the writer only if it was
        // created.
        PdfWriter pdfWriter = null;

        try {
            // Company profile stored in the session as JSON. Its "Name", "AddressList", "MobileNo"
            // and "LandlineNo" are read with getString or getJSONArray, which throw JSONException
            // when a key is missing. That exception ends generation in the catch below.
            final JSONObject jsonObject = new JSONObject(session.getCompanyDetail());

            // All fonts are black Times Roman. Sizes run from 20pt for the company name and title
            // down to 10pt labels, 8pt and 7pt notes, and 7pt grid text.
            Font pFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, new BaseColor(0, 0, 0));
            Font comFont = new Font(Font.FontFamily.TIMES_ROMAN, 20, Font.BOLD, new BaseColor(0, 0, 0));
            Font docLabel = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD, new BaseColor(0, 0, 0));
            Font clientName = new Font(Font.FontFamily.TIMES_ROMAN, 9, Font.BOLD, new BaseColor(0, 0, 0));
            Font mailFont = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.BOLD, new BaseColor(0, 0, 0));
            Font mailFont1 = new Font(Font.FontFamily.TIMES_ROMAN, 7, Font.BOLD, new BaseColor(0, 0, 0));
            Font mFont = new Font(Font.FontFamily.TIMES_ROMAN, 12);
            Font tHeader = new Font(Font.FontFamily.TIMES_ROMAN, 7, Font.BOLD, new BaseColor(0, 0, 0));
            Font tContent = new Font(Font.FontFamily.TIMES_ROMAN, 7, Font.NORMAL, new BaseColor(0, 0, 0));


            // Links the document to a new FileOutputStream, which creates or truncates the file at
            // filePath. A bad path throws here, before the document is opened.
            pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(filePath));

            // Metadata is set before open() so it is in place when iText starts writing the file.
            document.addAuthor("reportWriter");
            document.addCreationDate();
            document.addProducer();
            document.addCreator("generator.example");

            document.addTitle("Report with Column Headings");
            document.setPageSize(PageSize.A4);

            // From here on content may be added. This method still holds every block until the add
            // calls at the end.
            document.open();

            // Relative widths 1:3 split the header row: the logo gets 25% and the company name 75%
            // of the table width.
            float[] cmpHeaderColumnWidth = new float[]{1, 3};

            PdfPTable cmpHeaderTable = new PdfPTable(cmpHeaderColumnWidth);
            // Tables use 90% of the text width. iText centers a PdfPTable by default, and every
            // table below uses the same width so their edges line up.
            cmpHeaderTable.setWidthPercentage(90);

            Bitmap bitmap = null;

            Image image = null;

            // Logs the logo location at error level on every call, even when it is empty.
            Log.e("Logo URL: ", "URL: " + session.getCompanyLogo());

            // A null or empty logo setting falls back to the bundled company_icon drawable.
            if (session.getCompanyLogo() == null || session.getCompanyLogo().length() == 0) {


                // The cast requires company_icon to be a bitmap drawable; a vector or shape
                // drawable would throw ClassCastException here.
                bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.company_icon)).getBitmap();

                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                // Compresses the bitmap to JPEG at quality 100 in memory, because
                // Image.getInstance is given the encoded bytes rather than an Android Bitmap.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                image = Image.getInstance(stream.toByteArray());

            } else {
                // Escapes only spaces so URL accepts the string: "my logo.png" becomes
                // "my%20logo.png". Other reserved characters pass through unchanged.
                String imageUrl = session.getCompanyLogo().replace(" ", "%20");
                // Fetches the image from the URL at this point. A network or format failure throws
                // and ends generation in the catch below.
                image = Image.getInstance(new URL(imageUrl));
            }

            image.setAbsolutePosition(25f, 700f);
            // Scales while keeping the aspect ratio so the image fits in a 50×50 point box. A
            // 200×100 image becomes 50×25.
            image.scaleToFit(50, 50);

            PdfPCell logoCell = new PdfPCell(image);
            logoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            logoCell.setColspan(1);
            logoCell.setBorder(Rectangle.NO_BORDER);

            cmpHeaderTable.addCell(logoCell);




            // Company name at 20pt, right-aligned in the wider 75% column, across from the logo.
            Phrase cmpNamePhrase = new Phrase(jsonObject.getString("Name"), comFont);

            PdfPCell cmpNameCell = new PdfPCell(cmpNamePhrase);

            cmpNameCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cmpNameCell.setColspan(1);
            cmpNameCell.setBorder(Rectangle.NO_BORDER);


            cmpHeaderTable.addCell(cmpNameCell);


            // An empty cell spanning both columns adds a blank row of spacing under the logo and
            // name.
            Phrase blankSpace = new Phrase("", comFont);

            PdfPCell blankCell = new PdfPCell(blankSpace);

            blankCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            blankCell.setColspan(2);
            blankCell.setBorder(Rectangle.NO_BORDER);


            cmpHeaderTable.addCell(blankCell);



            // Wrapped in a Chunk and added right after the header table, where it draws a dotted
            // horizontal rule.
            DottedLineSeparator dottedLineSeparator = new DottedLineSeparator();
            dottedLineSeparator.setPercentage(113.76673f);

            Chunk sp = new Chunk(dottedLineSeparator);



            // Both cells added to this table span both columns, so the 1.5:2 ratio has no visible
            // effect.
            float[] columnAddressWidth = new float[]{1.5f, 2};

            PdfPTable addressTable = new PdfPTable(columnAddressWidth);
            addressTable.setWidthPercentage(90);


            String officeAddress = "";

            // Unlike the customer lookup below, this loop does not stop at the first match. Every
            // address whose Type is "1", compared case-insensitively, is appended, and the phone
            // numbers are appended once per matching address.
            JSONArray addressArray = jsonObject.getJSONArray("AddressList");

            for (int i = 0; i < addressArray.length(); i++) {
                if (addressArray.getJSONObject(i).getString("Type").equalsIgnoreCase("1")) {

                    officeAddress += addressArray.getJSONObject(i).getString("AddressLine1") + ", ";
                    officeAddress += addressArray.getJSONObject(i).getString("AddressLine2") + ", ";
                    officeAddress += addressArray.getJSONObject(i).getString("City") + ", ";
                    officeAddress += addressArray.getJSONObject(i).getString("State") + ", ";
                    officeAddress += addressArray.getJSONObject(i).getString("Country") + "-";
                    officeAddress += addressArray.getJSONObject(i).getString("Country") + " ";

                    // Only numbers longer than five characters are printed. "12345" is skipped and
                    // "123456" is shown, which hides empty or very short placeholder values.
                    if (jsonObject.getString("MobileNo").length() > 5)
                        officeAddress += "Mobile: " + jsonObject.getString("MobileNo") + " ";
                    if (jsonObject.getString("LandlineNo").length() > 5)
                        officeAddress += "Tel.: " + jsonObject.getString("LandlineNo");

                }

            }

            // If no address has Type "1", officeAddress stays empty and the row reads just "Office
            // : ".
            Phrase gmailPhrase = new Phrase("Office : " + officeAddress, docLabel);

            PdfPCell gmailCell = new PdfPCell(gmailPhrase);

            gmailCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            gmailCell.setColspan(2);
            gmailCell.setBorder(Rectangle.NO_BORDER);


            addressTable.addCell(gmailCell);


            // The GSTIN comes from the app settings, not from the company JSON.
            gmailPhrase = new Phrase("GSTIN No.: " + setting.getGstTaxNumber(), mailFont);

            gmailCell = new PdfPCell(gmailPhrase);

            gmailCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            gmailCell.setColspan(2);
            gmailCell.setBorder(Rectangle.NO_BORDER);


            addressTable.addCell(gmailCell);


            float[] columnAddressWidth1 = new float[]{1.5f, 2};

            PdfPTable addressTable1 = new PdfPTable(columnAddressWidth1);
            addressTable1.setWidthPercentage(90);


            gmailPhrase = new Phrase("Goddown :  Unit 7, Example Plaza, Test Lane, Sample Town 000000 Tel. 000 00000000", docLabel);

            gmailCell = new PdfPCell(gmailPhrase);

            gmailCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            gmailCell.setColspan(2);
            gmailCell.setBorder(Rectangle.NO_BORDER);


            float[] columnWidth = new float[]{1.5f, 2};

            PdfPTable dcTblPT = new PdfPTable(columnWidth);
            dcTblPT.setWidthPercentage(90);


            // Document title row, centered across both columns in the 20pt font.
            Phrase dcPhrase = new Phrase("Tax Proposal", comFont);

            PdfPCell dcCell = new PdfPCell(dcPhrase);

            dcCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            dcCell.setColspan(2);
            dcCell.setBorder(Rectangle.NO_BORDER);


            dcTblPT.addCell(dcCell);



            float[] leftColumn = new float[]{1.5f, 1.5f};

            // Two equal columns, but every cell below spans both, so each value gets a full-width
            // row.
            PdfPTable leftTable = new PdfPTable(2);
            leftTable.setWidthPercentage(90);

            Phrase leftPhrase = new Phrase("Customer Name And Address:", docLabel);

            PdfPCell leftCell = new PdfPCell(leftPhrase);

            leftCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            leftCell.setBorder(Rectangle.NO_BORDER);
            leftCell.setColspan(2);

            leftTable.addCell(leftCell);

            // Customer addresses come from the customer JSON passed in, not from the database.
            JSONArray addressArray1 = jsonObject1.getJSONArray("AddressList");

            // Stays null when no entry has Type "1". The getString calls below would then throw
            // NullPointerException, which the generic catch handles before any table has been
            // added.
            JSONObject address = null;

            // first address of type "1" is used
            for (int i = 0; i < addressArray1.length(); i++) {
                if (addressArray1.getJSONObject(i).getString("Type").equalsIgnoreCase("1")) {
                    address = addressArray1.getJSONObject(i);
                    break;
                }

            }

            // The customer JSON gives the ID, and the local database record supplies the
            // customer's GSTIN.
            int customerID=jsonObject1.getInt("ID");
            CustomerVendorResult customerVendorResult=db.getCustomer(customerID);


            Phrase customerNamePhrase = new Phrase(jsonObject1.getString("Name"), docLabel);
            PdfPCell customerName = new PdfPCell(customerNamePhrase);
            customerName.setHorizontalAlignment(Element.ALIGN_LEFT);
            customerName.setBorder(Rectangle.NO_BORDER);
            customerName.setColspan(2);
            leftTable.addCell(customerName);

            Phrase addressLine1Phrase = new Phrase(address.getString("AddressLine1"), docLabel);
            PdfPCell addressLine1 = new PdfPCell(addressLine1Phrase);
            addressLine1.setHorizontalAlignment(Element.ALIGN_LEFT);
            addressLine1.setBorder(Rectangle.NO_BORDER);
            addressLine1.setColspan(2);
            leftTable.addCell(addressLine1);

            Phrase addressLine2Phrase = new Phrase(address.getString("AddressLine2"), docLabel);
            PdfPCell addressLine2 = new PdfPCell(addressLine2Phrase);
            addressLine2.setHorizontalAlignment(Element.ALIGN_LEFT);
            addressLine2.setBorder(Rectangle.NO_BORDER);
            addressLine2.setColspan(2);
            leftTable.addCell(addressLine2);

            Phrase cityPhrase = new Phrase(address.getString("City") , docLabel);
            PdfPCell cityCell = new PdfPCell(cityPhrase);
            cityCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cityCell.setBorder(Rectangle.NO_BORDER);
            cityCell.setColspan(2);
            leftTable.addCell(cityCell);

            // Joins three fields into one line, e.g. State "Kerala", Country "India", Pincode
            // "682001" give "Kerala, India - 682001".
            Phrase statePin = new Phrase(address.getString("State") + ", " + address.getString("Country")+" - "+address.getString("Pincode"), docLabel);
            PdfPCell pinCell = new PdfPCell(statePin);
            pinCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            pinCell.setBorder(Rectangle.NO_BORDER);
            pinCell.setColspan(2);
            leftTable.addCell(pinCell);

            // GSTIN is read from the database record fetched by customer ID.
            Phrase gstNo = new Phrase("GSTIN No: " + customerVendorResult.getCustomerGSTNo(), docLabel);
            PdfPCell gstNoCell = new PdfPCell(gstNo);
            gstNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            gstNoCell.setBorder(Rectangle.NO_BORDER);
            gstNoCell.setColspan(2);
            leftTable.addCell(gstNoCell);


            float[] rightHeaderColumn = new float[]{1.5f, 2.5f};

            // Two columns in a 1.5:2.5 ratio: labels get 37.5% and values 62.5%. Each label and
            // value pair fills one row.
            PdfPTable rightHeaderTable = new PdfPTable(rightHeaderColumn);
            rightHeaderTable.setWidthPercentage(90);


            Phrase challanNoPhrase = new Phrase("Proposal No:", docLabel);

            PdfPCell challanNoCell = new PdfPCell(challanNoPhrase);

            challanNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            challanNoCell.setBorder(Rectangle.NO_BORDER);


            rightHeaderTable.addCell(challanNoCell);


            // Printed proposal number, e.g. a format of "PR-" with seriesPostfix 12 gives "PR-12".
            // A new proposal uses the current settings format, and an edited one uses the
            // seriesPrefix it was saved with.
            String invoiceNo;

            if (!isEdit)
                invoiceNo = setting.getProposalFormat() + seriesPostfix;
            else
                invoiceNo = seriesPrefix + seriesPostfix;

            Phrase challanNoValuePhrase = new Phrase(invoiceNo, docLabel);

            PdfPCell challanNoValueCell = new PdfPCell(challanNoValuePhrase);

            challanNoValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            challanNoValueCell.setBorder(Rectangle.NO_BORDER);


            rightHeaderTable.addCell(challanNoValueCell);


            Phrase datePhrase = new Phrase("Date:", docLabel);

            PdfPCell dateCell = new PdfPCell(datePhrase);

            dateCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            dateCell.setBorder(Rectangle.NO_BORDER);


            rightHeaderTable.addCell(dateCell);



            // Today's date with a two-digit day, a three-letter month and a four-digit year.
            // Locale.US keeps the month abbreviation in English whatever the device locale is.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());



            Phrase datePhraseValue = new Phrase(currentDateandTime, docLabel);

            PdfPCell datePhraseValueCell = new PdfPCell(datePhraseValue);

            datePhraseValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            datePhraseValueCell.setBorder(Rectangle.NO_BORDER);


            rightHeaderTable.addCell(datePhraseValueCell);


            Phrase orderNoPhrase = new Phrase("Challan NO:", docLabel);

            PdfPCell orderNoCell = new PdfPCell(orderNoPhrase);

            orderNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderNoCell.setBorder(Rectangle.NO_BORDER);


            Phrase orderNoValuePhrase = new Phrase("D001 ", docLabel);

            PdfPCell orderNoValueCell = new PdfPCell(orderNoValuePhrase);

            orderNoValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderNoValueCell.setBorder(Rectangle.NO_BORDER);


            Phrase orderDatePhrase = new Phrase("Date:", docLabel);

            PdfPCell orderDateCell = new PdfPCell(orderDatePhrase);

            orderDateCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderDateCell.setBorder(Rectangle.NO_BORDER);


            Phrase orderDateValuePhrase = new Phrase("1-4-2007 ", docLabel);

            PdfPCell orderDateValueCell = new PdfPCell(orderDateValuePhrase);

            orderDateValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderDateValueCell.setBorder(Rectangle.NO_BORDER);


            Phrase poNoPhrase = new Phrase("P.O. No:", docLabel);

            PdfPCell poNoCell = new PdfPCell(poNoPhrase);

            poNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            poNoCell.setBorder(Rectangle.NO_BORDER);


            Phrase poNoValuePhrase = new Phrase("Order No.023 ", docLabel);

            PdfPCell poNoValueCell = new PdfPCell(poNoValuePhrase);

            poNoValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            poNoValueCell.setBorder(Rectangle.NO_BORDER);


            Phrase poDatePhrase = new Phrase("Date:", docLabel);

            PdfPCell poDateCell = new PdfPCell(poDatePhrase);

            poDateCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            poDateCell.setBorder(Rectangle.NO_BORDER);


            Phrase poDateValuePhrase = new Phrase("1-4-2007 ", docLabel);

            PdfPCell poDateValueCell = new PdfPCell(poDateValuePhrase);

            poDateValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            poDateValueCell.setBorder(Rectangle.NO_BORDER);









            // Puts the customer block (62.5%) and the proposal number and date block (37.5%) side
            // by side as nested tables.
            float[] mainColumn = new float[]{2.5f, 1.5f};

            PdfPTable mainTable = new PdfPTable(mainColumn);
            mainTable.setWidthPercentage(90);

            PdfPCell leftMainCell = new PdfPCell(leftTable);
            // Rectangle.BOX already includes all four sides, so the OR with TOP, RIGHT and LEFT
            // still draws a full frame. The same mask is used for the grid and totals cells below.
            leftMainCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);


            mainTable.addCell(leftMainCell);

            PdfPCell rightMainCell = new PdfPCell(rightHeaderTable);
            rightMainCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);


            mainTable.addCell(rightMainCell);




            // Column count depends on SGST_IGST. Mode 1 has 8 columns (product, quantity, rate,
            // gross, discount, SGST, CGST, net), mode 2 has 7 with IGST, and any other value has 6
            // with no tax column.
            PdfPTable itemTable;





            // SGST_IGST: 1 = SGST and CGST columns, 2 = IGST column, otherwise no tax column
            if (SGST_IGST == 1) {

                // Relative widths total 3.3 + 7 × 1.2 = 11.7, so the product name gets about 28%
                // and each numeric column about 10%.
                float[] productInfoColumnWidth = new float[]{3.3f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f};

                itemTable = new PdfPTable(productInfoColumnWidth);
            } else if (SGST_IGST == 2) {
                // Widths total 4 + 6 × 1.2 = 11.2, which gives the product name about 36% of the
                // row.
                float[] productInfoColumnWidth = new float[]{4, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f};

                itemTable = new PdfPTable(productInfoColumnWidth);
            } else {
                // Widths total 4.5 + 5 × 1.2 = 10.5, which gives the product name about 43% of the
                // row.
                float[] productInfoColumnWidth = new float[]{4.5f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f};

                itemTable = new PdfPTable(productInfoColumnWidth);
            }

            itemTable.setWidthPercentage(90);

            // Header cells are added in the same order as each data row's cells. PdfPTable fills
            // columns left to right, so a change here must be matched in the row loop or the
            // columns shift.
            Phrase itemPhrase = new Phrase("PRODUCT NAME", tHeader);

            PdfPCell itemCell = new PdfPCell(itemPhrase);

            itemCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            itemCell.setHorizontalAlignment(Element.ALIGN_CENTER);

            itemTable.addCell(itemCell);



            itemPhrase = new Phrase("QUANTITY", tHeader);

            itemCell = new PdfPCell(itemPhrase);

            itemCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            itemCell.setHorizontalAlignment(Element.ALIGN_CENTER);

            itemTable.addCell(itemCell);



            itemPhrase = new Phrase("RATE", tHeader);

            itemCell = new PdfPCell(itemPhrase);

            itemCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            itemCell.setHorizontalAlignment(Element.ALIGN_CENTER);

            itemTable.addCell(itemCell);



            itemPhrase = new Phrase("GROSS\nAMOUNT", tHeader);

            itemCell = new PdfPCell(itemPhrase);

            itemCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            itemCell.setHorizontalAlignment(Element.ALIGN_CENTER);

            itemTable.addCell(itemCell);






            itemPhrase = new Phrase("DISCOUNT", tHeader);

            itemCell = new PdfPCell(itemPhrase);

            itemCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            itemCell.setHorizontalAlignment(Element.ALIGN_CENTER);

            itemTable.addCell(itemCell);


            // Tax headers use the same SGST_IGST test as the widths above, so the header row has
            // exactly as many cells as the table has columns.
            if (SGST_IGST == 1) {


                itemPhrase = new Phrase("SGST", tHeader);

                itemCell = new PdfPCell(itemPhrase);

                itemCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                itemCell.setHorizontalAlignment(Element.ALIGN_CENTER);

                itemTable.addCell(itemCell);


                itemPhrase = new Phrase("CGST", tHeader);

                itemCell = new PdfPCell(itemPhrase);

                itemCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                itemCell.setHorizontalAlignment(Element.ALIGN_CENTER);

                itemTable.addCell(itemCell);

            } else if (SGST_IGST == 2) {

                itemPhrase = new Phrase("IGST", tHeader);

                itemCell = new PdfPCell(itemPhrase);

                itemCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                itemCell.setHorizontalAlignment(Element.ALIGN_CENTER);

                itemTable.addCell(itemCell);

            }



            // The net amount is always the last column in every mode.
            itemPhrase = new Phrase("NET\nAMOUNT", tHeader);

            itemCell = new PdfPCell(itemPhrase);

            itemCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            itemCell.setHorizontalAlignment(Element.ALIGN_CENTER);

            itemTable.addCell(itemCell);




            // Each item adds the same number of cells as the header for the current SGST_IGST
            // mode, which keeps each row on its own line in the grid.
            for (int i = 0; i < listPP.size(); i++)
            {
                ProposalProduct productResult = listPP.get(i);

                // The product name is looked up in the local database by the item's product ID for
                // every row.
                Phrase productNamePhrase = new Phrase(db.getProductName(productResult.getProductID()), tContent);

                PdfPCell productNameCell = new PdfPCell(productNamePhrase);

                productNameCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                productNameCell.setHorizontalAlignment(Element.ALIGN_LEFT);

                itemTable.addCell(productNameCell);

                Phrase qtyPhrase;

                // intValue() drops any fractional part of the quantity before formatting, so this
                // cell always ends in ".00" (3 becomes "3.00").
                qtyPhrase = new Phrase(UIUtils.customDecimalConverter("#0.00",productResult.getQuantity().intValue()) + "", tContent);

                PdfPCell qtyCell = new PdfPCell(qtyPhrase);

                qtyCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                qtyCell.setHorizontalAlignment(Element.ALIGN_CENTER);

                itemTable.addCell(qtyCell);



                Phrase ratePhrase;
                // Unit price in the two-decimal pattern, right-aligned like every money column.
                ratePhrase = new Phrase(UIUtils.customDecimalConverter("#0.00",productResult.getPrice()) + "", tContent);

                PdfPCell rateCell = new PdfPCell(ratePhrase);

                rateCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                rateCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

                itemTable.addCell(rateCell);

                // Gross is unit price times quantity using the full quantity value, e.g. 150.0 × 4
                // = 600.0, shown as "600.00".
                double grossAmount = productResult.getPrice() * productResult.getQuantity();

                Phrase grossAmountPhrase;
                grossAmountPhrase = new Phrase(UIUtils.customDecimalConverter("#0.00",grossAmount) + "", tContent);

                PdfPCell grossAmountCell = new PdfPCell(grossAmountPhrase);

                grossAmountCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                grossAmountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

                itemTable.addCell(grossAmountCell);





                Phrase discountPhrase;
                // Two-line cell: the formatted discount amount, then "@" and the percentage
                // appended as-is without the two-decimal pattern.
                String discVal = UIUtils.customDecimalConverter("#0.00",productResult.getDiscount()) + "\n@" + productResult.getDiscountPresent()+"%";
                discountPhrase = new Phrase(discVal, tContent);

                PdfPCell discountCell = new PdfPCell(discountPhrase);

                discountCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                discountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

                itemTable.addCell(discountCell);



                if (SGST_IGST == 1) {

                    Phrase sgstPhrase;
                    // Same two-line layout for SGST and CGST: the formatted tax amount over
                    // "@rate%". Both values are read from the item and not computed here.
                    String sgstVal = UIUtils.customDecimalConverter("#0.00",productResult.getSGSTTaxAmount()) + "\n@" + productResult.getSGSTTax()+"%";
                    sgstPhrase = new Phrase(sgstVal, tContent);

                    PdfPCell sgstCell = new PdfPCell(sgstPhrase);

                    sgstCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                    sgstCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

                    itemTable.addCell(sgstCell);



                    Phrase cgstPhrase;
                    String cgstVal = UIUtils.customDecimalConverter("#0.00",productResult.getCGSTTaxAmount()) + "\n@" + productResult.getCGSTTax()+"%";
                    cgstPhrase = new Phrase(cgstVal, tContent);

                    PdfPCell cgstCell = new PdfPCell(cgstPhrase);

                    cgstCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                    cgstCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

                    itemTable.addCell(cgstCell);

                } else if (SGST_IGST == 2) {

                    Phrase igstPhrase;
                    // IGST replaces the SGST and CGST pair in mode 2, using the same two-line
                    // amount and rate layout.
                    String igstVal = UIUtils.customDecimalConverter("#0.00",productResult.getIGSTTaxAmount()) + "\n@" + productResult.getIGSTTax()+"%";
                    igstPhrase = new Phrase(igstVal, tContent);

                    PdfPCell igstCell = new PdfPCell(igstPhrase);

                    igstCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                    igstCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

                    itemTable.addCell(igstCell);


                }



                Phrase netAmountPhrase;
                // Net amount is the item's stored product amount, so it reflects the discount and
                // tax as calculated elsewhere.
                netAmountPhrase = new Phrase(UIUtils.customDecimalConverter("#0.00", productResult.getProductAmount()) + "", tContent);

                PdfPCell netAmountCell = new PdfPCell(netAmountPhrase);

                netAmountCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                netAmountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

                itemTable.addCell(netAmountCell);




            }



            // Left side of the totals band, holding a single full-width row with the amount in
            // words.
            float[] finalAmountColumnWidth = new float[]{2.5f, 1.5f};

            PdfPTable finalTable = new PdfPTable(finalAmountColumnWidth);
            finalTable.setWidthPercentage(90);


            // total is first formatted to two decimals and parsed back to a double, so the words
            // describe the two-decimal figure printed as GRAND TOTAL and not any longer fraction
            // in total.
            String text = "Total amount in words: Rs. " + new NumberToWord().convertNumberToWords(Double.parseDouble(UIUtils.customDecimalConverter("#0.00",total))) + " Only";

            Phrase totalAmountWords = new Phrase(text, docLabel);

            PdfPCell totalAmountWordsCell = new PdfPCell(totalAmountWords);

            totalAmountWordsCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);


            totalAmountWordsCell.setColspan(2);

            finalTable.addCell(totalAmountWordsCell);




            // Label and value columns in a 2:1 ratio (about 67% and 33%).
            float[] amounetColumnWidth = new float[]{2.4f, 1.2f};

            PdfPTable amountTable = new PdfPTable(amounetColumnWidth);
            amountTable.setWidthPercentage(90);

            Phrase totalLabel = new Phrase("Total", docLabel);

            PdfPCell totalLabelCell = new PdfPCell(totalLabel);

            totalLabelCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);


            amountTable.addCell(totalLabelCell);


            // "Total" shows GrossTotal, while the row below shows total.
            Phrase totalValue = new Phrase(""+ UIUtils.customDecimalConverter("#0.00",GrossTotal), docLabel);

            PdfPCell totalValueCell = new PdfPCell(totalValue);

            totalValueCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            totalValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

            amountTable.addCell(totalValueCell);




            Phrase grandTotalLabel = new Phrase("GRAND TOTAL", docLabel);

            PdfPCell grandTotalCell = new PdfPCell(grandTotalLabel);

            grandTotalCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);


            amountTable.addCell(grandTotalCell);


            // GRAND TOTAL uses the same total as the amount in words, so the two always agree.
            Phrase grandTotalValue = new Phrase("" + UIUtils.customDecimalConverter("#0.00",total), docLabel);

            PdfPCell grandTotalValueCell = new PdfPCell(grandTotalValue);

            grandTotalValueCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            grandTotalValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

            amountTable.addCell(grandTotalValueCell);








            // Places the words table (2.4 parts) beside the figures table (1.5 parts) in one
            // bordered band below the item grid.
            float[] track = new float[]{2.4f, 1.5f};

            PdfPTable trackTable = new PdfPTable(track);
            trackTable.setWidthPercentage(90);

            PdfPCell tTableCell = new PdfPCell(finalTable);
            tTableCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            trackTable.addCell(tTableCell);


            PdfPCell amountCell = new PdfPCell(amountTable);
            amountCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            trackTable.addCell(amountCell);







            // Its blank cells with only a bottom border draw empty ruled lines in the left panel
            // of the notes band.
            float[] bankDetail = new float[]{2, 1.5f};

            PdfPTable bankDeatilTable = new PdfPTable(bankDetail);
            bankDeatilTable.setWidthPercentage(90);



            Phrase transportName = new Phrase("  ", mailFont);

            PdfPCell transportNameCell = new PdfPCell(transportName);

            transportNameCell.setBorder(Rectangle.BOTTOM);

            bankDeatilTable.addCell(transportNameCell);



            Phrase vehicalNo = new Phrase("  ", mailFont);

            PdfPCell vehicalNoCell = new PdfPCell(vehicalNo);

            vehicalNoCell.setBorder(Rectangle.BOTTOM);

            bankDeatilTable.addCell(vehicalNoCell);


            Phrase pfPhrase = new Phrase("  ", mailFont);

            PdfPCell pfCell = new PdfPCell(pfPhrase);

            pfCell.setBorder(Rectangle.NO_BORDER);

            bankDeatilTable.addCell(pfCell);


            float[] amount = new float[]{2.4f, 1.5f};

            // Single column: the fixed notice on one row and the user's description from the
            // screen on the next.
            PdfPTable amountUpperTable = new PdfPTable(1);
            amountUpperTable.setWidthPercentage(90);

            Phrase proInfo = new Phrase("GOODS ONCE SOLD WILL NOT BE TAKEN BACK ", mailFont);


            PdfPCell  proInfoCell = new PdfPCell(proInfo);
            proInfoCell.setBorder(Rectangle.BOTTOM);
            amountUpperTable.addCell(proInfoCell);


            // The description text is read at generation time, so later edits in the field only
            // appear if the PDF is generated again.
            String desc = eTxtDescription.getText().toString();
            Phrase finalDesc = new Phrase(desc, mailFont);

            proInfoCell = new PdfPCell(finalDesc);
            proInfoCell.setBorder(Rectangle.BOTTOM);


            amountUpperTable.addCell(proInfoCell);







            // One cell spanning both columns holds the fixed declaration in the 7pt font.
            float[] declarationColumnWidth = new float[]{2.4f, 1.5f};

            PdfPTable declarationTable = new PdfPTable(declarationColumnWidth);
            declarationTable.setWidthPercentage(90);


            Phrase Declaration = new Phrase("We declare that this invoice shows the actual price of the goods described and all particulars are true and accurate.", mailFont1);

            PdfPCell declarationCell = new PdfPCell(Declaration);

            declarationCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);


            declarationCell.setColspan(2);

            declarationTable.addCell(declarationCell);



            // Three nested panels side by side: the ruled blank panel (about 39%), the notice and
            // description (about 23%) and the declaration (about 39%). These follow from the
            // 2.4:1.4:2.4 widths.
            float[] amountWordColumnWidth = new float[]{2.4f, 1.4f, 2.4f};

            PdfPTable amountWordTable = new PdfPTable(amountWordColumnWidth);
            amountWordTable.setWidthPercentage(90);


            PdfPCell bankDetailCell = new PdfPCell(bankDeatilTable);
            bankDetailCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            amountWordTable.addCell(bankDetailCell);


            PdfPCell amountInWords = new PdfPCell(amountUpperTable);
            amountInWords.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            amountWordTable.addCell(amountInWords);


            PdfPCell claimCell = new PdfPCell(declarationTable);
            claimCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            amountWordTable.addCell(claimCell);




            // Heading followed by two settings-driven rows, each spanning both columns without
            // borders.
            float[] disTermsColumnWidth = new float[]{2.4f, 1.5f};

            PdfPTable disTermTable = new PdfPTable(disTermsColumnWidth);
            disTermTable.setWidthPercentage(90);


            Phrase TermsConditions = new Phrase("Terms And Conditions  ", mailFont);

            PdfPCell termsCell = new PdfPCell(TermsConditions);

            termsCell.setBorder(Rectangle.NO_BORDER);

            termsCell.setColspan(2);

            disTermTable.addCell(termsCell);

            // Terms and conditions text comes from the proposal settings and is printed as stored.
            Phrase disTerms = new Phrase(setting.getProposalTerms(), mailFont1);

            PdfPCell disTermCell = new PdfPCell(disTerms);

            disTermCell.setBorder(Rectangle.NO_BORDER);

            disTermCell.setColspan(2);

            disTermTable.addCell(disTermCell);


            Phrase terms = new Phrase(setting.getProposalConditions(), mailFont1);

            PdfPCell termCell = new PdfPCell(terms);

            termCell.setBorder(Rectangle.NO_BORDER);

            termCell.setColspan(2);

            disTermTable.addCell(termCell);



            float[] sigTamountWordColumnWidth = new float[]{2.4f, 1.5f};

            // Centered signature block of three full-width rows.
            PdfPTable sigTable = new PdfPTable(sigTamountWordColumnWidth);
            sigTable.setWidthPercentage(90);



            // The company name is read from the same session JSON as the header.
            String forCompany = "For " + jsonObject.getString("Name");

            Phrase sigForPhrase = new Phrase(forCompany, mailFont);

            PdfPCell sigForCell = new PdfPCell(sigForPhrase);

            sigForCell.setBorder(Rectangle.NO_BORDER);
            sigForCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            sigForCell.setColspan(2);

            sigTable.addCell(sigForCell);


            // A blank row leaves vertical space for a handwritten signature between the company
            // line and the signatory label.
            sigForPhrase = new Phrase("  ", mailFont);

            sigForCell = new PdfPCell(sigForPhrase);

            sigForCell.setBorder(Rectangle.NO_BORDER);
            sigForCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            sigForCell.setColspan(2);

            sigTable.addCell(sigForCell);


            sigForPhrase = new Phrase("Proprietor/Auth. Signatory  ", mailFont);

            sigForCell = new PdfPCell(sigForPhrase);

            sigForCell.setBorder(Rectangle.NO_BORDER);
            sigForCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            sigForCell.setColspan(2);

            sigTable.addCell(sigForCell);



            // Terms take the left 2.4 parts (about 62%) and the signature the right 1.5 parts
            // (about 38%).
            float[] footerColumnWidth = new float[]{2.4f, 1.5f};

            PdfPTable footerTable = new PdfPTable(footerColumnWidth);
            footerTable.setWidthPercentage(90);

            PdfPCell disTermTableCell = new PdfPCell(disTermTable);
            disTermTableCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            footerTable.addCell(disTermTableCell);


            PdfPCell sigTAbleCell = new PdfPCell(sigTable);
            sigTAbleCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            footerTable.addCell(sigTAbleCell);


            // Page order is set only by these add calls. The header comes first, then the dotted
            // rule, addresses, title, customer panel, grid, totals, notes and footer.
            document.add(cmpHeaderTable);
            document.add(sp);
            document.add(addressTable);
            document.add(addressTable1);
            document.add(dcTblPT);
            document.add(mainTable);


            document.add(itemTable);
            document.add(trackTable);
            document.add(amountWordTable);
            document.add(footerTable);

        } catch (DocumentException e) {
            // Layout errors are printed and not rethrown, so the caller gets no signal that the
            // file may be incomplete.
            e.printStackTrace();
        } catch (Exception e) {
            // Also catches JSON, network, null and I/O failures raised anywhere above, with the
            // same print-only handling.
            e.printStackTrace();
        } finally {
            // Closing the document finishes the PDF at filePath. The writer is then closed only if
            // getInstance returned one.
            document.close();
            if (pdfWriter != null) {
                pdfWriter.close();
            }
        }

    }
}
