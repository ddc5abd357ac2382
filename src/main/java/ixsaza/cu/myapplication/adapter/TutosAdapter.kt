/*
 * A RecyclerView adapter for Tuto items that shows each name lowercased and then capitalized, plus
 * an image that Picasso loads from the item's image string. bind stores the Tuto in itemView.tag,
 * and the row click listener casts the tag back so the callback gets the item instead of the View.
 * TutoDiffCallback matches rows by name and treats them as unchanged when data-class equality
 * holds.
 */
package ixsaza.cu.myapplication.adapter

import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso

import ixsaza.cu.myapplication.R
import ixsaza.cu.myapplication.api.responses.Tuto

import renberel.com.myapplication.extention.inflate

class TutosAdapter(var click: (Tuto) -> Unit) :
    ListAdapter<Tuto, TutosAdapter.Holder>(TutoDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(parent.inflate(R.layout.tutos_item))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Tuto) {
            itemView.tag = item
            Log.d("position", adapterPosition.toString())
            itemView.findViewById<TextView>(R.id.name)!!.text =
                item.name!!.toLowerCase().capitalize()
            Picasso.with(itemView.context).load(item.image)
                .placeholder(R.drawable.splash_icon)
                .into(itemView.findViewById<ImageView>(R.id.imageView3))
            // The cast works only because bind set the tag to this Tuto above.
            itemView.setOnClickListener { click(it.tag as Tuto) }
        }
    }

    class TutoDiffCallback : DiffUtil.ItemCallback<Tuto>() {
        override fun areItemsTheSame(oldItem: Tuto, newItem: Tuto): Boolean {
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(oldItem: Tuto, newItem: Tuto): Boolean {
            return oldItem == newItem
        }
    }


}
