/*
 * Holds fixed lookup tables keyed by English category names: image names, color names and
 * Portuguese labels. getCategorieswithImages and getContentWithCategoriesImagesAndColors walk a
 * collection, set an image name and a color string on each element in place, and return the same
 * collection. getCatName goes the other way, from a Portuguese label back to the English name.
 */
package com.velratro.getrealviewslikestiktok.database;

import com.velratro.getrealviewslikestiktok.models.Category;
import com.velratro.getrealviewslikestiktok.models.Content;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CategoryImagesUtils {

    /**
     * English category name to image name; "Mine" is the one key here with no Portuguese label.
     */
    private HashMap<String, String> categoriesImages;
    private HashMap<String, String> categoriesColors;
    /**
     * English name to Portuguese label, with 18 entries. getCatName reads this map backwards, so
     * the labels must stay unique to lead back to a single name.
     */
    private HashMap<String, String> categoriesTraductionPortugal;

    public CategoryImagesUtils(){
        categoriesImages = new HashMap();
        categoriesImages.put("Popular","popular");
        categoriesImages.put("Nature","nature");
        categoriesImages.put("Weather/Seasons","weather_seasons");
        categoriesImages.put("Animals","animals");
        categoriesImages.put("Social/People","social_people");
        categoriesImages.put("Holidays/Celebrations","holidays_celebrations");
        categoriesImages.put("Family","family");
        categoriesImages.put("Art/Photography", "art_photography");
        categoriesImages.put("Urban", "urban");
        categoriesImages.put("Food","food");
        categoriesImages.put("Fashion","fashion");
        categoriesImages.put("Celebrities","celebrities");
        categoriesImages.put("Entertainment","entertainment");
        categoriesImages.put("Follow/Shoutout/Like/Comment","likes");
        categoriesImages.put("Travel/Active/Sports","travel");
        categoriesImages.put("Electronics","electronics");
        categoriesImages.put("Text Art","text_art");
        categoriesImages.put("Other","others");
        categoriesImages.put("Mine","background_user");

         categoriesColors = new HashMap();
        categoriesColors.put("Popular","popular");
        categoriesColors.put("Nature","nature");
        categoriesColors.put("Weather/Seasons","weather_seasons");
        categoriesColors.put("Animals","animals");
        categoriesColors.put("Social/People","social_people");
        categoriesColors.put("Holidays/Celebrations","holidays_celebrations");
        categoriesColors.put("Family","family");
        categoriesColors.put("Art/Photography", "art_photography");
        categoriesColors.put("Urban", "urban");
        categoriesColors.put("Food","food");
        categoriesColors.put("Fashion","fashion");
        categoriesColors.put("Celebrities","celebrities");
        categoriesColors.put("Entertainment","entertainment");
        categoriesColors.put("Follow/Shoutout/Like/Comment","likes");
        categoriesColors.put("Travel/Active/Sports","travel");
        categoriesColors.put("Electronics","electronics");
        categoriesColors.put("Text Art","text_art");
        categoriesColors.put("Other","others");
        categoriesColors.put("Mine","urban");

        this.categoriesTraductionPortugal = new HashMap<>();
        this.categoriesTraductionPortugal.put("Popular"                       ,"Popular");
        this.categoriesTraductionPortugal.put("Nature"                        ,"Naturear");
        this.categoriesTraductionPortugal.put("Weather/Seasons"               ,"Tempo / Estações");
        this.categoriesTraductionPortugal.put("Animals"                       ,"Animais");
        this.categoriesTraductionPortugal.put("Social/People"                 ,"Social / Pessoas");
        this.categoriesTraductionPortugal.put("Holidays/Celebrations"         ,"Festas / Celebrações");
        this.categoriesTraductionPortugal.put("Family"                        ,"Família");
        this.categoriesTraductionPortugal.put("Art/Photography"               ,"Arte / Fotografia");
        this.categoriesTraductionPortugal.put("Urban"                         ,"Urbano");
        this.categoriesTraductionPortugal.put("Food"                          ,"Comida");
        this.categoriesTraductionPortugal.put("Fashion"                       ,"moda");
        this.categoriesTraductionPortugal.put("Celebrities"                   ,"Celebridades");
        this.categoriesTraductionPortugal.put("Entertainment"                 ,"Entretenimento");
        this.categoriesTraductionPortugal.put("Follow/Shoutout/Like/Comment"  ,"Siga / Shoutout / Like / Comment");
        this.categoriesTraductionPortugal.put("Travel/Active/Sports"          ,"Viagens / Ativo / Esporte");
        this.categoriesTraductionPortugal.put("Electronics"                   ,"Eletrônicos");
        this.categoriesTraductionPortugal.put("Text Art"                      ,"Arte do Texto");
        this.categoriesTraductionPortugal.put("Other"                         ,"De outros");
    }

    /**
     * The lookup is exact because containsKey tests the name as given. "Food" yields "food", while
     * " Food" or an unknown name falls back to "likes", the image also used for
     * "Follow/Shoutout/Like/Comment".
     */
    private String getImage(String categoryName){
        if ((categoriesImages.containsKey(categoryName)))
        return categoriesImages.get(categoryName.trim());
        else
            return "likes";
    }

    /**
     * Both lookups use the category name. Each category is changed in place, and the same
     * collection object is returned, not a copy.
     */
    public Collection<Category> getCategorieswithImages(Collection<Category> categories){
        Category currentCategory ;
        Iterator<Category> it = categories.iterator();
        while(it.hasNext()){
            currentCategory = it.next();
            currentCategory.setImageRessource(getImage(currentCategory.getCategory_name()));
            currentCategory.setColorbackground(getColor(currentCategory.getCategory_name()));
        }

        return categories;

    }

    /**
     * Uses the content's category column as the key into the name-keyed image map, so any value
     * that is not one of the English names gets "likes".
     */
    public Collection<Content> getContentWithCategoriesImagesAndColors(Collection<Content> contents){
        Content content;
        Iterator<Content> it = contents.iterator();
        while(it.hasNext()){
            content = it.next();
            content.setImageToDisplay(getImage(content.getCategory_id()));
            content.setColorToDisplay(getColor(content.getCategory_id()));
        }

        return contents;
    }

    /**
     * Returns the same fixed string for every input; the argument is not read.
     */
    private String getColor(String categoryId){
        return "trensparent";
    }

    /**
     * Looks up by the map's values, the Portuguese labels, and gives the English name. Returns null
     * when nothing matches.
     */
    public String getCatName(String portugueseName){
        String categoryName = null;
        // The loop does not stop at a match, but the labels are distinct, so at most one key
        // matches. For example, "Animais" gives "Animals", and "Mine" can never be returned.
        for (Map.Entry<String, String> entry : this.categoriesTraductionPortugal.entrySet())
            if (entry.getValue().equals(portugueseName)) categoryName = entry.getKey();
        return categoryName;
    }
}
