package com.mx.seldabex.mainframe

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ArrayAdapter
import com.mx.seldabex.BaseCompatActivity
import com.mx.seldabex.R
import com.mx.seldabex.common.Book
import com.mx.seldabex.common.Utils
import com.mx.seldabex.databinding.ActivityFoodBinding
import org.json.JSONObject

/**
 * Food and calorie lookup: the food categories on the left (recyclerview); tapping one lists its
 * foods (listview), and a food opens FoodDetailActivity.
 */
class FoodActivity : BaseCompatActivity() {
    private lateinit var binding: ActivityFoodBinding
    private val handler_ = Handler(Looper.getMainLooper())
    private var foods_: List<food> = emptyList()
    /**
     * -1 means no category is chosen yet, so choiceAdapter colours no row.
     */
    private var selected_ = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view HomePage inflated ahead for this screen serves its first opening; later ones inflate their own.
        val view = HomePage.foodView
        // The view is cleared so a later opening does not bind the same view a second time.
        HomePage.foodView = null
        binding = if (view != null) ActivityFoodBinding.bind(view) else ActivityFoodBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        Utils.setWindowUI(this, true)
        binding.idReturn.setOnClickListener { finish() }
        // position indexes the books of the chosen category. The listview is only filled in
        // onCategoryClick, so selected_ is set by then.
        binding.listview.setOnItemClickListener { _, _, position, _ -> onFoodClick(foods_[selected_].books[position]) }
        postLookup("http://api.example/api/health/food/categories", JSONObject().put("xx", "xx"), handler_, { data ->
            val categories = data.getJSONArray("categories")
            (0 until categories.length()).map { categories.getJSONObject(it) }.map { category ->
                val childs = category.getJSONArray("childs")
                val item = food()
                item.name = category.getString("cn")
                // Each child becomes Book(cn, en). en is what FoodDetailActivity gets as name_en.
                for (k in 0 until childs.length()) item.books.add(Book(childs.getJSONObject(k).getString("cn"), childs.getJSONObject(k).getString("en")))
                item
            }
        }, ::onDownloadCategories)
    }

    /** On a failed call the lists stay empty: this screen has no error view. */
    private fun onDownloadCategories(foods: List<food>?) {
        foods_ = foods ?: return
        binding.recyclerview.adapter = choiceAdapter(foods_.map { it.name }, { selected_ }, ::onCategoryClick)
    }

    private fun onCategoryClick(i: Int) {
        selected_ = i
        // This redraws the rows so the new selection is coloured; choiceAdapter reads selected_
        // when it binds.
        binding.recyclerview.adapter?.notifyDataSetChanged()
        binding.listview.adapter = ArrayAdapter(this, R.layout.query_list_item, R.id.item_name, foods_[i].books.map { it.name_ })
    }

    private fun onFoodClick(book: Book) {
        val intent = Intent(this, FoodDetailActivity::class.java)
        intent.putExtra("name", book.name_)
        intent.putExtra("name_en", book.id_)
        startActivity(intent)
    }
}
