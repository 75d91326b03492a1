/*
 * Shows the view model's themes in a two-column grid, replacing the adapter's whole item list and
 * redrawing it each time the themes value changes.
 */
package com.cydaria.gui.mediabrowser.tabs.themes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dagger.hilt.android.AndroidEntryPoint

import freemusic.player.R

import app.theme.ThemeAdapter
import app.theme.ThemeHostFragment

@AndroidEntryPoint
class ThemeFragment : ThemeHostFragment() {
    /**
     * With 2 the grid manager is chosen; 1 or less would give a single-column list.
     */
    private val spanCount = 2
    private val themeViewModel: ThemeViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_theme_list, container, false)

        // Set the adapter
        if (view is RecyclerView) {
            // Adapter and observer are set only when the layout root is itself a RecyclerView;
            // otherwise the view is returned empty.
            with(view) {
                layoutManager = when {
                    spanCount <= 1 -> LinearLayoutManager(context)
                    else -> GridLayoutManager(context, spanCount)
                }
                val themeAdapter = ThemeAdapter(viewLifecycleOwner.lifecycleScope)
                adapter = themeAdapter
                // Bound to the view's lifecycle, so the observer is removed when the view is
                // destroyed.
                themeViewModel.themes.observe(viewLifecycleOwner) { result ->
                    themeAdapter.items.clear()
                    // A null result leaves the list empty.
                    themeAdapter.items.addAll(result.orEmpty())
                    themeAdapter.notifyDataSetChanged()
                }
            }
        }
        return view
    }
}
