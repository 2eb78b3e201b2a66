/*
 * Holds one catalogue item that is exchanged with the server through Gson and passed between
 * Android components through Java serialization. Pricing, discount, stock, specification and
 * image-path fields are plain values with defaults set where they are declared. A Product built by
 * the no-arg constructor, or parsed from JSON that lacks a key, keeps those defaults. Apart from
 * accessors, getPurchaseString flattens the attached Purchase list into a comma-separated name
 * string. getCategoryName and getSubCategoryName resolve the stored category ids through the
 * DatabaseHandler singleton.
 */
package bigbang.mobapp.supersales.results;

import android.content.Context;

import bigbang.mobapp.supersales.database.DatabaseHandler;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of a Product also walks Category, purchaseProducts and list, so each of those
 * types must be serializable as well, or writing the object fails with NotSerializableException.
 */
public class Product implements Serializable{

	@Expose
	private Integer localId = 0;

	/**
	 * Gson uses the field name itself as the JSON key here, so capitalised names such as ProductId
	 * and Maxdiscount must match the server's keys letter for letter, and renaming a field changes
	 * the wire format.
	 */
	@Expose
	private Integer ProductId = 0;
	@Expose
	private Integer CompanyID = 0;
	@Expose
	private String ProductName = "";
	@Expose
	private String Specifications = "";
	@Expose
	private Integer ProductCatId = 0;
	@Expose
	private Integer ProductSubCatId = 0;

	/**
	 * An explicit JSON null for any boxed field replaces its default with null, so callers that
	 * unbox these getters, for example in price arithmetic, must allow for null.
	 */
	@Expose
	private Double OpeningInventory = 0.0;
	@Expose
	private Double ClosingInventory = 0.0;
	@Expose
	private Double Price = 0.0;
	@Expose
	private Double SalesDiscount = 0.0;
	/**
	 * Defaults to 7 rather than 0, so a product parsed without this key still reports a period of
	 * 7.
	 */
	@Expose
	private Integer DeliveryPeriod = 7;
	@Expose
	private String ProductPath="";
	private Integer CategoryType=1;
	@Expose
	private String message = "";
	@Expose
	private String successcode = "";
	@Expose
	private Category Category;

	private Integer quantity = 0;

	private Integer stock = 0;
	
	@Expose
	private Double DiscountA = 0.0;
	@Expose
	private Double DiscountB = 0.0;
	@Expose
	private Double DiscountC = 0.0;
	@Expose
	private Double Maxdiscount = 0.0;
	@Expose
	private Double MaxDiscountManagerApproval = 0.0;
	
	@Expose
	private String UnitOfMeasure = "";
	
	/**
	 * This is the only field in the class whose JSON key differs from its name: it reads and
	 * writes User_ID. It has no initialiser, so it is null until set or parsed.
	 */
	@SerializedName("User_ID")
	@Expose
	private Integer UserID;

	/**
	 * Created eagerly so that getPurchaseProducts on a fresh Product returns an object rather than
	 * null. It is a separate holder from the purchases kept in list.
	 */
	@Expose
	private Purchase purchaseProducts = new Purchase();

	/**
	 * Starts at 1, so a product parsed without this key counts as active under whatever 1 means to
	 * callers.
	 */
	@Expose
	private Integer IsActive = 1;
	
	@Expose
	private String Specifications2 = "";
	@Expose
	private String Specifications3 = "";
	@Expose
	private String Specifications4 = "";
	
	@Expose
	private String BarCode = "";
	
	@Expose
	private Integer ProductDriveFlag = 0;
	@Expose
	private String ProductPath2="";
	
	@Expose
	private Integer AvailableStock = 0;
	@Expose
	private Integer OnHandStock = 0;
	@Expose
	private Integer ShipperStock = 0;
	
	@Expose
	private String ProductCode = "";
	@Expose
	private Integer ProductSuggestion = 0;
	
	@Expose
	private String HSNCode = "";
	
	@Expose
	private String  UnitConversion= "";
	@Expose
	private Double UnitConversionRate=0.0;
	
	
	@Expose
	private Double DistributorMaxDiscount = 0.0;

	/**
	 * Primitive int, unlike the other quantities, so it reads 0 when never set and can never be
	 * null.
	 */
	private int suggestedOrderQty = 0;
	
	@Expose
	private Double DistributorPrice = 0.0;
	@Expose
	private Double StockiestPrice = 0.0;
	
	/**
	 * Gson calls this no-arg constructor when one exists, which is why the field initialisers
	 * above supply defaults for keys missing from the JSON.
	 */
	public Product() {
		super();
	}

	public Integer getLocalId() {
		return localId;
	}

	public void setLocalId(Integer localId) {
		this.localId = localId;
	}

	public Integer getProductId() {
		return ProductId;
	}

	public void setProductId(Integer productId) {
		ProductId = productId;
	}

	public Integer getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(Integer companyID) {
		CompanyID = companyID;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getSpecifications() {
		return Specifications;
	}

	public void setSpecifications(String specifications) {
		Specifications = specifications;
	}

	public Integer getProductCatId() {
		return ProductCatId;
	}

	public void setProductCatId(Integer productCatId) {
		ProductCatId = productCatId;
	}

	public Integer getProductSubCatId() {
		return ProductSubCatId;
	}

	public void setProductSubCatId(Integer productSubCatId) {
		ProductSubCatId = productSubCatId;
	}

	public Double getOpeningInventory() {
		return OpeningInventory;
	}

	public void setOpeningInventory(Double openingInventory) {
		OpeningInventory = openingInventory;
	}

	public Double getClosingInventory() {
		return ClosingInventory;
	}

	public void setClosingInventory(Double closingInventory) {
		ClosingInventory = closingInventory;
	}

	public Double getPrice() {
		return Price;
	}

	public void setPrice(Double price) {
		Price = price;
	}

	public Double getSalesDiscount() {
		return SalesDiscount;
	}

	public void setSalesDiscount(Double salesDiscount) {
		SalesDiscount = salesDiscount;
	}

	public Integer getDeliveryPeriod() {
		return DeliveryPeriod;
	}

	public void setDeliveryPeriod(Integer deliveryPeriod) {
		DeliveryPeriod = deliveryPeriod;
	}

	public String getProductPath() {
		return ProductPath;
	}

	public void setProductPath(String productPath) {
		ProductPath = productPath;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSuccesscode() {
		return successcode;
	}

	public void setSuccesscode(String successcode) {
		this.successcode = successcode;
	}

	public Category getCategory() {
		return Category;
	}

	public void setCategory(Category category) {
		Category = category;
	}

	public Integer getUserID() {
		return UserID;
	}

	public void setUserID(Integer userID) {
		UserID = userID;
	}

	public Integer getIsActive() {
		return IsActive;
	}

	public void setIsActive(Integer isActive) {
		IsActive = isActive;
	}

	@Override
	public String toString() {
		// Returns only the name, so widgets that render items through toString, such as an
		// ArrayAdapter, show the product name. It is null if the JSON carried null for
		// ProductName.
		return ProductName;
	}

	private ArrayList<Purchase> list = new ArrayList<Purchase>();

	/**
	 * Returns the stored list itself, and the setter keeps the caller's list without copying, so
	 * changes made on either side are seen by this Product and by getPurchaseString.
	 */
	public ArrayList<Purchase> getPurchaseList() {
		return list;
	}

	public void setPurchaseList(ArrayList<Purchase> list) {
		this.list = list;
	}

	/**
	 * Builds the text by appending each purchase's product name plus a comma, then cutting the
	 * last character. For two purchases named A and B it builds "A,B," and returns "A,B".
	 */
	public String getPurchaseString() {
		String tempWines = "";
		try {
			for (int i = 0; i < list.size(); i++) {
				// A null name is appended as the text null by string concatenation.
				tempWines += list.get(i).getProductName() + ",";
			}
			// With an empty list the string is empty, so substring(0, -1) throws
			// StringIndexOutOfBoundsException. The catch below swallows it and the method returns
			// an empty string. A null list ends the same way through NullPointerException.
			tempWines = tempWines.substring(0, tempWines.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempWines;
	}

	public Purchase getPurchaseProducts() {
		return purchaseProducts;
	}

	public void setPurchaseProducts(Purchase purchaseProducts) {
		this.purchaseProducts = purchaseProducts;
	}

	/**
	 * Queries the local database on every call instead of caching the result, using the
	 * DatabaseHandler singleton for the given context and the current ProductCatId. What comes
	 * back for an unknown id is decided by DatabaseHandler.
	 */
	public String getCategoryName(Context mContext) {
		DatabaseHandler db = DatabaseHandler.getInstance(mContext);
		return db.getCategoryName(getProductCatId());

	}
	
	/**
	 * Same lookup pattern for ProductSubCatId, except that the field is read directly instead of
	 * through its getter.
	 */
	public String getSubCategoryName(Context mContext) {
		DatabaseHandler db = DatabaseHandler.getInstance(mContext);
		return db.getSubcategoryName(ProductSubCatId);

	}

	public Integer getCategoryType() {
		return CategoryType;
	}

	public void setCategoryType(Integer categoryType) {
		CategoryType = categoryType;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public Integer getStock() {
		return stock;
	}

	public void setStock(Integer stock) {
		this.stock = stock;
	}

	public Double getDiscountA() {
		return DiscountA;
	}

	public void setDiscountA(Double discountA) {
		DiscountA = discountA;
	}

	public Double getDiscountB() {
		return DiscountB;
	}

	public void setDiscountB(Double discountB) {
		DiscountB = discountB;
	}

	public Double getDiscountC() {
		return DiscountC;
	}

	public void setDiscountC(Double discountC) {
		DiscountC = discountC;
	}

	public Double getMaxdiscount() {
		return Maxdiscount;
	}

	public void setMaxdiscount(Double maxdiscount) {
		Maxdiscount = maxdiscount;
	}

	public String getUnitOfMeasure() {
		return UnitOfMeasure;
	}

	public void setUnitOfMeasure(String unitOfMeasure) {
		UnitOfMeasure = unitOfMeasure;
	}

	public String getSpecifications2() {
		return Specifications2;
	}

	public void setSpecifications2(String specifications2) {
		Specifications2 = specifications2;
	}

	public String getSpecifications3() {
		return Specifications3;
	}

	public void setSpecifications3(String specifications3) {
		Specifications3 = specifications3;
	}

	public String getSpecifications4() {
		return Specifications4;
	}

	public void setSpecifications4(String specifications4) {
		Specifications4 = specifications4;
	}

	public String getBarCode() {
		return BarCode;
	}

	public void setBarCode(String barCode) {
		BarCode = barCode;
	}

	public Integer getProductDriveFlag() {
		return ProductDriveFlag;
	}

	public void setProductDriveFlag(Integer productDriveFlag) {
		ProductDriveFlag = productDriveFlag;
	}

	public String getProductPath2() {
		return ProductPath2;
	}

	public void setProductPath2(String productPath2) {
		ProductPath2 = productPath2;
	}

	public Integer getAvailableStock() {
		return AvailableStock;
	}

	public void setAvailableStock(Integer availableStock) {
		AvailableStock = availableStock;
	}

	public Integer getOnHandStock() {
		return OnHandStock;
	}

	public void setOnHandStock(Integer onHandStock) {
		OnHandStock = onHandStock;
	}

	public Integer getShipperStock() {
		return ShipperStock;
	}

	public void setShipperStock(Integer shipperStock) {
		ShipperStock = shipperStock;
	}

	public String getProductCode() {
		return ProductCode;
	}

	public void setProductCode(String productCode) {
		ProductCode = productCode;
	}

	public Integer getProductSuggestion() {
		return ProductSuggestion;
	}

	public void setProductSuggestion(Integer productSuggestion) {
		ProductSuggestion = productSuggestion;
	}

	public String getHSNCode() {
		return HSNCode;
	}

	public void setHSNCode(String hSNCode) {
		HSNCode = hSNCode;
	}

	public String getUnitConversion() {
		return UnitConversion;
	}

	public void setUnitConversion(String unitConversion) {
		UnitConversion = unitConversion;
	}

	public Double getUnitConversionRate() {
		return UnitConversionRate;
	}

	public void setUnitConversionRate(Double unitConversionRate) {
		UnitConversionRate = unitConversionRate;
	}

	public Double getDistributorMaxDiscount() {
		return DistributorMaxDiscount;
	}

	public void setDistributorMaxDiscount(Double distributorMaxDiscount) {
		DistributorMaxDiscount = distributorMaxDiscount;
	}

	public int getSuggestedOrderQty() {
		return suggestedOrderQty;
	}

	public void setSuggestedOrderQty(int suggestedOrderQty) {
		this.suggestedOrderQty = suggestedOrderQty;
	}

	public Double getDistributorPrice() {
		return DistributorPrice;
	}

	public void setDistributorPrice(Double distributorPrice) {
		DistributorPrice = distributorPrice;
	}

	public Double getStockiestPrice() {
		return StockiestPrice;
	}

	public void setStockiestPrice(Double stockiestPrice) {
		StockiestPrice = stockiestPrice;
	}

	public Double getMaxDiscountManagerApproval() {
		return MaxDiscountManagerApproval;
	}

	public void setMaxDiscountManagerApproval(Double maxDiscountManagerApproval) {
		MaxDiscountManagerApproval = maxDiscountManagerApproval;
	}
}
